package app.taxi.core.ui.screen

import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment

/**
 * Run after a duplicate booking was confirmed and the screens were popped home: opens the booking
 * list, where the booking already placed is shown.
 */
class DuplicateBookingRunnable private constructor() : Runnable {
    override fun run() {
        BookingListFragment.show()
    }

    companion object {
        private val instance = DuplicateBookingRunnable()

        fun getInstance(): DuplicateBookingRunnable = instance
    }
}
