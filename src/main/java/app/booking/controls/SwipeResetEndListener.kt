package app.booking.controls

import android.view.animation.Animation
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout

/**
 * Step of SwipeToggleListener's nudge: when the slide left ends: plays the last step back to rest on the layout's sliding view.
 */
class SwipeResetEndListener(private val layout: SwipeLayout, private val next: Animation) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        layout.dragCard?.startAnimation(next)
    }
}
