package app.events

import app.animation.EventBus

/**
 * Holds index as given and posts itself on EventBus when constructed.
 */
class IndexEvent(index: Int)
{
    val index : Int = index

    init { EventBus.post(this) }
}
