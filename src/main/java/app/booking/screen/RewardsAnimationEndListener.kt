package app.booking.screen

import android.animation.Animator
import android.view.View
import app.databinding.PromoBannerBinding

/**
 * Listener that hides the progress view and makes the retry button clickable
 * once the animation ends.
 */
class RewardsAnimationEndListener(
	private val rewards: PromoBannerBinding,
	private val state: RewardsFragment
) : Animator.AnimatorListener {

	override fun onAnimationStart(animation: Animator) {
	}

	override fun onAnimationEnd(animation: Animator) {
		// The animation can end after the fragment's view is gone, so nothing is touched unless
		// the binding still exists.
		if (state.binding != null) {
			rewards.progressBar.visibility = View.GONE
			rewards.header.actionButton.isClickable = true
		}
	}

	override fun onAnimationCancel(animation: Animator) {
	}

	override fun onAnimationRepeat(animation: Animator) {
	}

}
