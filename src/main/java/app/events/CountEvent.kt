package app.events

import app.animation.EventBus

/**
 * Holds count as given and posts itself on EventBus when constructed.
 */
class CountEvent(count: Int)
{
    val count : Int = count

    init { EventBus.post(this) }
}
