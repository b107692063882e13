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
     * Sets the error screen's alpha to the animated value and the progress image's alpha to that value plus one.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The progress image's alpha is always one above the error screen's: a value of -0.4 gives
        // -0.4 and 0.6.
        binding.headerBinding.root.alpha = (valueAnimator.animatedValue as Float)
        binding.progressBar.alpha = 1 + (valueAnimator.animatedValue as Float)
    }
}
