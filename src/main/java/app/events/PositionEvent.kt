package app.events

import app.animation.EventBus

/**
 * Holds position as given and posts itself on EventBus when constructed.
 */
class PositionEvent(position: Int)
{
    val position = position

    init { EventBus.post(this) }
}
