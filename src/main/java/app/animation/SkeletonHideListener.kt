/*
 * Sets each SkeletonLoadingView to GONE when the animation ends. Cancel does nothing here, but
 * Animator still calls onAnimationEnd after onAnimationCancel, so the views hide then too.
 */
package app.animation

import android.animation.Animator
import android.view.View
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView

class SkeletonHideListener(val views : ArrayList<SkeletonLoadingView>) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        views.forEach { view ->
            view.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }

}
