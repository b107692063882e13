package app.events

import app.animation.EventBus

/**
 * Holds active as given and registers with EventBus when constructed.
 */
class ActivityEvent(active: Boolean)
{
    val active : Boolean = active

    init { EventBus.register(this) }
}
