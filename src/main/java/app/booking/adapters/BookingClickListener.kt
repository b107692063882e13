/*
 * Forwards a row click to its adapter, but only when a booking exists at the holder's current
 * position.
 */
package app.booking.adapters

import android.view.View

/**
 * Booking list item click listener.
 */
class BookingClickListener(private val holder: BookingAdapter.BookingViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val bookingContent = holder.adapter.getBookingContent(holder.adapterPosition)
        if (bookingContent != null) {
            holder.adapter.onBookingSelected(bookingContent)
        }
    }
}
