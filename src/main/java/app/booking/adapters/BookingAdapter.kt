/*
 * Keeps two booking lists and serves rows from whichever one currentItems picks. Binding writes
 * the pickup date and time and joins the address parts. Click handling is wired once per holder in
 * onCreateViewHolder, and each holder keeps a reference to this adapter.
 */
package app.booking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.feeddata.BookingAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.zcars.oldham.R
import common.extensions.formatDate
import common.extensions.formatTime

/**
 * Rows of the booking list: the upcoming or the completed bookings, as showingCompleted selects.
 * A tap on a row hands its booking to onBookingSelected.
 */
class BookingAdapter(private val onClick: (BookingContent) -> Unit) : RecyclerView.Adapter<BookingAdapter.BookingViewHolder>() {

    /**
     * Callers fill these lists and flip showingCompleted directly; nothing here notifies the
     * RecyclerView, so the caller must do that after any change.
     */
    val upcomingBookings: MutableList<BookingContent> = ArrayList()
    val completedBookings: MutableList<BookingContent> = ArrayList()
    var showingCompleted = false

    /**
     * This is recomputed on every read, so the item count, lookups and binding all follow
     * showingCompleted at once.
     */
    val currentItems: List<BookingContent>
        get() = if (showingCompleted) completedBookings else upcomingBookings

    class BookingViewHolder(view: View, val adapter: BookingAdapter) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.bookingDate)
        val from: TextView = view.findViewById(R.id.bookingFrom)
        val to: TextView = view.findViewById(R.id.bookingTo)
    }

    /**
     * Returns null for a position outside the current list, such as -1 or an index past the end
     * after the list shrank.
     */
    fun getBookingContent(position: Int): BookingContent? = currentItems.getOrNull(position)

    fun onBookingSelected(bookingContent: BookingContent) = onClick(bookingContent)

    override fun getItemCount(): Int = currentItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        val holder = BookingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.booking_list_item, parent, false), this)
        // The listener is attached once per created holder, not on each bind, and it is given the
        // holder rather than a fixed position.
        holder.itemView.setOnClickListener(BookingClickListener(holder))
        return holder
    }

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        // Unlike getBookingContent, this throws for an out-of-range position.
        val booking = currentItems[position]
        holder.date.text = formatDate(booking.pickupDate) + " " + formatTime(booking.pickupDate)
        holder.from.text = addressText(booking.fromAddress)
        holder.to.text = addressText(booking.toAddress)
    }

    /**
     * Gives an empty string for a null address. Blank parts are dropped, so a blank business name
     * with "1 High St" and "Leeds" gives "1 High St, Leeds".
     */
    private fun addressText(address: BookingAddress?): String =
        listOfNotNull(address?.businessName, address?.addressFirstLine, address?.locality).filter { it.isNotBlank() }.joinToString(", ")
}
