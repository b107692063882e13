package app.events

import app.animation.EventBus

/**
 * Holds active as given and posts itself on EventBus when constructed.
 */
class ActivityEvent(active: Boolean)
{
    val active : Boolean = active

    init { EventBus.post(this) }
}
