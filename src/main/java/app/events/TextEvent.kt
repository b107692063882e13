package app.events

import app.animation.EventBus

/**
 * text may be null. It is stored as given, then posted.
 */
class TextEvent(text: String?)
{
    val text = text

    init { EventBus.post(this) }
}
