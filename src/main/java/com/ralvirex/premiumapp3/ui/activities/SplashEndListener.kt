/*
 * Constructs an ActivityEvent with true when an animation ends, and inherits its other callbacks
 * from EmptyAnimatorListener.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import app.animation.EmptyAnimatorListener
import app.events.ActivityEvent

class SplashEndListener : EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        ActivityEvent(true)
    }

}
