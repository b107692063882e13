/*
 * Pushes each ValueAnimator frame into a FadingOverlayView and asks it to redraw. The mode picks
 * which property the value drives.
 */
package unnamed

import android.animation.ValueAnimator
import core.app.main.ui.views.FadingOverlayView

class AlphaAnimatorListener(private val mode: Int, private val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode) {
            0 -> {
                (target as FadingOverlayView).run {
                    // Mode 0 keeps the value as fadeAlpha and copies it to fadingView's alpha.
                    // Mode 1 keeps it only as progress.
                    fadeAlpha = animator.animatedValue as Float
                    fadingView.alpha = fadeAlpha
                    postInvalidate()
                }
            }
            1 -> {
                (target as FadingOverlayView).run {
                    progress = animator.animatedValue as Float
                    postInvalidate()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
