package app.events

import app.animation.EventBus

/**
 * Holds count as given and registers with EventBus when constructed.
 */
class CountEvent(count: Int)
{
    val count : Int = count

    init { EventBus.register(this) }
}
