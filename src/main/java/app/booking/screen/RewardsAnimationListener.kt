package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.PromoBannerBinding

class RewardsAnimationListener(private val binding: PromoBannerBinding) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        binding.header.root.alpha = animation.animatedValue as Float
        // Progress alpha stays one above the error screen's alpha; for example, 0.25 gives 1.25.
        binding.progressBar.alpha = animation.animatedValue as Float + 1f
    }
}
