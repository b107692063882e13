/*
 * Makes the promo banner header visible as soon as the animation starts, so it is on screen while
 * it animates; the other callbacks do nothing, and the fragment argument is not stored.
 */
package app.booking.screen

import android.animation.Animator
import android.view.View
import app.databinding.PromoBannerBinding

/**
 * Listener on error show animation.
 */
class RewardsErrorShowListener(
	private val rewards: PromoBannerBinding,
	rewardsFragment: RewardsFragment
) : Animator.AnimatorListener {

	override fun onAnimationStart(animation: Animator) {
		rewards.header.root.visibility = View.VISIBLE
	}

	override fun onAnimationEnd(animation: Animator) {
	}

	override fun onAnimationCancel(animation: Animator) {
	}

	override fun onAnimationRepeat(animation: Animator) {
	}

}
