/*
 * Hides the Lottie view while keeping its layout space once its animation ends or is cancelled;
 * other animator callbacks come from EmptyAnimatorListener.
 */
package app.booking.adapters

import android.animation.Animator
import android.view.View
import app.animation.EmptyAnimatorListener
import com.airbnb.lottie.LottieAnimationView

class LottieHideListener(val animationView: LottieAnimationView) : EmptyAnimatorListener() {

    override fun onAnimationCancel(animation: Animator) {
        animationView.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        animationView.visibility = View.INVISIBLE
    }
}
