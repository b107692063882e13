package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.PromoBannerBinding

/**
 * Listener on alpha changed to prepare the Header and progress bar.
 */
class RewardsAlphaUpdateListener(
	private val rewards: PromoBannerBinding,
	rewardsFragment: RewardsFragment
) : ValueAnimator.AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator?) {
		// Header and progress bar cross-fade: an animated value of 0.25 gives the header 0.25 and
		// the progress bar 0.75.
		rewards.header.root.alpha = animation!!.animatedValue as Float
		rewards.progressBar.alpha = 1f - animation.animatedValue as Float
	}

}
