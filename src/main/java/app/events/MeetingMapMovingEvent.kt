package app.events

import app.animation.EventBus

/**
 * Holds moving as given and posts itself on EventBus when constructed.
 */
class MeetingMapMovingEvent(moving: Boolean)
{
    val moving = moving

    init { EventBus.post(this) }
}
