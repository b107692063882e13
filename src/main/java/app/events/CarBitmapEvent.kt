package app.events

import app.animation.EventBus

/**
 * Holds the bookingId whose car image loaded and posts itself on EventBus when constructed.
 */
class CarBitmapEvent(bookingId: Int)
{
    val bookingId = bookingId

    init { EventBus.post(this) }
}
