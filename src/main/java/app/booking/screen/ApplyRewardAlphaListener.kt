package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.PromoCoordinatorBinding
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment

class ApplyRewardAlphaListener(
    val binding: PromoCoordinatorBinding,
    fragment: ApplyRewardFragment
) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Sets the error screen's alpha to the animated value and the progress image's alpha to one minus it.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The progress image fades in as the error screen fades out: a value of 0.4 gives 0.4 and
        // 0.6.
        binding.headerBinding.root.alpha = (valueAnimator.animatedValue as Float)
        binding.progressBar.alpha = 1 - (valueAnimator.animatedValue as Float)
    }
}
