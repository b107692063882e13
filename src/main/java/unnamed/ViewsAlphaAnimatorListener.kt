/*
 * Applies each animation frame's Float value as the alpha of every view in a list. Mode 0 treats
 * the list as skeleton loading views and mode 1 as text views, and any other mode throws.
 */
package unnamed

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.widget.TextView
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView

class ViewsAlphaAnimatorListener(private val mode: Int, private val views: Any) : AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // Each view in the list gets the same value, so the whole group fades together.
                for (skeletonLoadingView in views as ArrayList<SkeletonLoadingView>) {
                    skeletonLoadingView.alpha = animator.animatedValue as Float
                }
            }
            1 -> {
                for (textView in views as ArrayList<TextView>) {
                    textView.alpha = animator.animatedValue as Float
                }
            }
            else -> throw NullPointerException()
        }
    }
}
