package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.BookingContent

/**
 * Pairs bookingId with its booking and posts itself on EventBus when constructed.
 */
class BookingSelection(bookingId: Int, booking : BookingContent)
{
    val bookingId = bookingId
    val booking = booking

    init { EventBus.post(this) }
}
