/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses override only the
 * ones they need.
 */
package app.animation

import android.animation.Animator

open class EmptyAnimatorListener : Animator.AnimatorListener {
	override fun onAnimationEnd(animation: Animator) {}

	override fun onAnimationCancel(animation: Animator) {}

	override fun onAnimationRepeat(animation: Animator) {}

	override fun onAnimationStart(animation: Animator) {}
}
