package app.events

import app.animation.EventBus

/**
 * Holds timestamp and forced as given, and registers when constructed.
 */
class TimedFlag(timestamp: Long, forced: Boolean)
{
    val timestamp = timestamp
    val forced = forced

    init { EventBus.register(this) }
}
