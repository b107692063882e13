/*
 * Makes the banner's progressBar visible when the attached animation starts; the end, cancel and
 * repeat callbacks do nothing, so nothing here hides it again.
 */
package app.booking.screen

import android.animation.Animator
import android.view.View
import app.databinding.PromoBannerBinding

/**
 * Listener that shows the progress view when the animation starts.
 */
class RewardsProgressStartListener(
	private val rewards: PromoBannerBinding
) : Animator.AnimatorListener {

	override fun onAnimationStart(animation: Animator) {
		rewards.progressBar.visibility = View.VISIBLE
	}

	override fun onAnimationEnd(animation: Animator) {
	}

	override fun onAnimationCancel(animation: Animator) {
	}

	override fun onAnimationRepeat(animation: Animator) {
	}

}
