/*
 * Sets the view model's ratingEnabled flag from position callbacks, comparing each position with
 * the number of rating chips.
 */
package app.booking.screen

import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import widget.ItemPositionListener

/**
 * Updates [ratingEnabled] when the reported position equals the number of rating chips.
 */
class RateBookingPositionListener(
    val fragment: RateBookingFragment
) : ItemPositionListener {

    override fun onLastItemSelected(position: Int) {
        val viewModel = fragment.viewModel
        // With no chips list, the callback returns and ratingEnabled stays as it was.
        val chips = viewModel.getRatingChips() ?: return

        // With 5 chips, only position 5, one past the last chip index, matches.
        if (position == chips.size) {
            viewModel.ratingEnabled.value = false
        }
    }

    override fun onNotLastItemSelected(position: Int) {
        val viewModel = fragment.viewModel
        val chips = viewModel.getRatingChips() ?: return

        if (position == chips.size) {
            viewModel.ratingEnabled.value = true
        }
    }
}
