package app.events

import app.animation.EventBus

/**
 * Holds timestamp and forced as given, and posts itself when constructed.
 */
class TimedFlag(timestamp: Long, forced: Boolean)
{
    val timestamp = timestamp
    val forced = forced

    init { EventBus.post(this) }
}
