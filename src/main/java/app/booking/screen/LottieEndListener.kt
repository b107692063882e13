package app.booking.screen

import android.animation.ValueAnimator

/**
 * Ends the looping found-driver animation once it reaches its last frame (100), so that the
 * animator's end hands over to the next screen.
 */
class LottieEndListener(val fragment: PlaceBookingScreenFragment, val isPreBook: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = fragment.binding?.startingAnimation ?: return
        if (view.frame >= view.maxFrame.toInt()) {
            view.removeUpdateListener(this)
            view.repeatCount = 0
        }
    }
}
