package app.booking.screen

import android.animation.ValueAnimator
import app.databinding.PromoBannerBinding

class RewardsAnimationListener(private val binding: PromoBannerBinding) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        binding.header.root.alpha = animation.animatedValue as Float
        // The progress fades in as the error screen fades out; for example, 0.25 gives 0.75.
        binding.progressBar.alpha = 1f - animation.animatedValue as Float
    }
}
