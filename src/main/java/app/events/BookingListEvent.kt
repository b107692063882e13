package app.events

import app.animation.EventBus

/**
 * Carries no data. Constructing one posts it on EventBus.
 */
class BookingListEvent
{
    init { EventBus.post(this) }
}
