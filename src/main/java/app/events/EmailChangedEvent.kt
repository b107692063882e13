package app.events

import app.animation.EventBus

/**
 * Holds visible as given and posts itself on EventBus when constructed.
 */
class EmailChangedEvent(visible: Boolean)
{
    val visible = visible

    init { EventBus.post(this) }
}
