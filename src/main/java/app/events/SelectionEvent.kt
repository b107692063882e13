package app.events

import app.animation.EventBus

/**
 * Holds selected as given and registers with EventBus when constructed.
 */
class SelectionEvent(selected: Boolean)
{
    val selected = selected

    init { EventBus.register(this) }
}
