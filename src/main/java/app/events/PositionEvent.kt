package app.events

import app.animation.EventBus

/**
 * Holds position as given and registers with EventBus when constructed.
 */
class PositionEvent(position: Int)
{
    val position = position

    init { EventBus.register(this) }
}
