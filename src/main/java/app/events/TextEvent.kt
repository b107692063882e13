package app.events

import app.animation.EventBus

/**
 * message may be null. It is stored as given, then posted.
 */
class TextEvent(message: String?)
{
    val message = message

    init { EventBus.post(this) }
}
