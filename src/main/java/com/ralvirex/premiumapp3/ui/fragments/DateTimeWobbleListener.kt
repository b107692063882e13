package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * Plays the date wobble again, after its start delay, for as long as the fragment keeps
 * dateTimeWobbling set. A cancelled wobble is not repeated and its icon is put back at rest.
 */
class DateTimeWobbleListener(
    private val wobble: AnimatorSet,
    private val fragment: BookingFragment,
    private val translate: ValueAnimator,
    private val rotate: ValueAnimator
) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        // Both wobbles end at 0, so their last frame is the resting position.
        translate.setCurrentFraction(1f)
        rotate.setCurrentFraction(1f)
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled && fragment.dateTimeWobbling && fragment.binding != null) wobble.start()
    }
}
