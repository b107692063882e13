package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.ChipSelectorBinding
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment

/**
 * Observer that applies the observed value as the top padding of the selector.
 */
class RateBookingRatingObserver<T>(
    val fragment: RateBookingFragment,
) : Observer<T> {

    /**
     * The value must be a pixel Int. Left, right and bottom padding are reset to zero.
     */
    override fun onChanged(value: T) {
        (fragment.viewBinding!! as ChipSelectorBinding).root.setPadding(0, value as Int, 0, 0)
    }
}
