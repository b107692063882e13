package app.core.main.events

import app.animation.EventBus

/**
 * Posted when the booking sheet is left with back. Carries no data. Constructing one posts it on
 * EventBus.
 */
class LeaveBookingEvent
{
    init { EventBus.post(this) }
}
