package app.events

import app.animation.EventBus

/**
 * Holds delayMS (0 unless given) and posts itself on EventBus when constructed.
 */
class StateChangedEvent(delayMS: Int = 0)
{
    val delayMS = delayMS

    init { EventBus.post(this) }
}
