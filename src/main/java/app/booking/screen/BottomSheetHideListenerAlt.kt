/*
 * Sets the bottom sheet to GONE at the end of an animation, just as BottomSheetHideListener does;
 * content is taken but never kept.
 */
package app.booking.screen

import android.animation.Animator
import android.view.View
import app.animation.EmptyAnimatorListener
import app.databinding.HomeScreenBinding2
import com.ralvirex.premiumapp3.feeddata.BookingContent

class BottomSheetHideListenerAlt(
    private val binding: HomeScreenBinding2,
    content: BookingContent?,
    private val fragment: BookingDetailsFragment
) : EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        // The fragment's current binding decides whether the change is made through the binding
        // captured at construction.
        if (fragment.binding != null) {
            binding.bottomSheet.setVisibility(View.GONE)
        }
    }
}
