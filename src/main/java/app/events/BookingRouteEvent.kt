package app.events

import app.animation.EventBus

/**
 * Holds bookingId and whether its route was stored, and posts itself when constructed.
 */
class BookingRouteEvent(bookingId: Int, isSuccessful: Boolean)
{
    val bookingId = bookingId
    val isSuccessful = isSuccessful

    init { EventBus.post(this) }
}
