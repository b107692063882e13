package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.AppEvent

/**
 * Wraps one AppEvent and posts itself on EventBus as soon as it is built.
 */
class EventEnvelope(event: AppEvent)
{
    val event = event

    init { EventBus.post(this) }
}
