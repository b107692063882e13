package app.booking.screen

import android.animation.Animator
import android.view.View
import app.animation.EmptyAnimatorListener

/**
 * Makes the 3-D Secure page layout visible as its fade-in starts; a null fragment binding changes
 * nothing.
 */
class ShowWebListener(val fragment: PlaceBookingScreenFragment) : EmptyAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        fragment.binding?.webLayout?.visibility = View.VISIBLE
    }
}
