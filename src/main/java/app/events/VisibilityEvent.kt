package app.events

import app.animation.EventBus

/**
 * Holds visible as given and registers with EventBus when constructed.
 */
class VisibilityEvent(visible: Boolean)
{
    val visible = visible

    init { EventBus.register(this) }
}
