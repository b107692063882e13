package app.booking.screen

import android.animation.ValueAnimator

/**
 * Lets the looping found-driver animation finish its current pass (up to frame 100) and stop
 * there, so that the animator's end hands over to the next screen (LottieStartListener).
 */
class LottieEndListener(val fragment: PlaceBookingScreenFragment, val isPreBook: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = fragment.binding?.startingAnimation ?: return
        view.removeUpdateListener(this)
        view.repeatCount = 0
    }
}
