/*
 * Hides the bottom sheet when the animation it listens to ends, but only while the fragment still
 * holds a binding; the content argument is accepted but not stored.
 */
package app.booking.screen

import android.animation.Animator
import android.view.View
import app.animation.EmptyAnimatorListener
import app.databinding.HomeScreenBinding2
import com.ralvirex.premiumapp3.feeddata.BookingContent

class BottomSheetHideListener(
    private val binding: HomeScreenBinding2,
    content: BookingContent?,
    private val fragment: BookingDetailsFragment
) : EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        if (fragment.binding != null) {
            binding.bottomSheet.setVisibility(View.GONE)
        }
    }
}
