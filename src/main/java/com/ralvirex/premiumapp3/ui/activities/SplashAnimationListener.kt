/*
 * Animator listener that constructs a FooterEvent with 0 when an animation starts, and does
 * nothing on end, cancel or repeat.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import app.events.FooterEvent

class SplashAnimationListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        FooterEvent(0)
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
