/*
 * Adapts a Float lambda to a ValueAnimator update listener; the animator must produce Float
 * values.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator

class AnimatorFloatListener(private val listener: (Float) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = listener(animation.animatedValue as Float)
}
