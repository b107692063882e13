/*
 * On each update, sets the loading row's alpha to one minus the animated value of the
 * ObjectAnimator given at construction, not the updating animator, so a value of 0.25 gives alpha
 * 0.75.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator

class SplashFadeListener(
    private val mode: Int,
    private val objectAnimator: ObjectAnimator,
    private val activity: MainActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (mode != 0 && mode != 1) {
            throw NullPointerException()
        }
        // Fade the splash screen out as the animated value rises
        activity.binding.loadingRow.root.alpha =
            1.0f - (objectAnimator.animatedValue as Float)
    }

}
