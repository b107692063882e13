package app.booking.screen

import android.animation.Animator
import androidx.core.view.isVisible
import app.animation.EmptyAnimatorListener
import app.databinding.RelativeWebBinding

/**
 * Shows the booking cancel button when the animation starts; a null fragment binding changes
 * nothing.
 */
class ShowCancelButtonListener(val fragment: PlaceBookingScreenFragment) : EmptyAnimatorListener() {

    // Reveal the cancel button as soon as the animation begins
    override fun onAnimationStart(animation: Animator) {
        (fragment.binding as RelativeWebBinding?)?.placeBookingScreenCancelBtn?.isVisible = true
    }
}
