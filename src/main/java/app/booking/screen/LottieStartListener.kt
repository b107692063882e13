package app.booking.screen

import android.animation.Animator
import app.animation.EmptyAnimatorListener

/**
 * Opens the booking screen when the found-driver animation ends, while the fragment is resumed.
 */
class LottieStartListener(val fragment: PlaceBookingScreenFragment, val isPreBook: Boolean) : EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        fragment.binding?.startingAnimation?.removeAnimatorListener(this)
        if (fragment.isResumed) {
            fragment.navigateToBookingScreen()
        }
    }
}
