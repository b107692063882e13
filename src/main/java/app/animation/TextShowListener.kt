/*
 * Makes each TextView VISIBLE as soon as the animation starts, so they show while it runs. The
 * other callbacks do nothing.
 */
package app.animation

import android.animation.Animator
import android.view.View
import android.widget.TextView

class TextShowListener(val views : ArrayList<TextView>) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        views.forEach { view ->
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
