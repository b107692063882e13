package app.events

import app.animation.EventBus

/**
 * Holds index as given and registers with EventBus when constructed.
 */
class IndexEvent(index: Int)
{
    val index : Int = index

    init { EventBus.register(this) }
}
