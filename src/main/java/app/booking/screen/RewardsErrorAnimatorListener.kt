package app.booking.screen

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import app.booking.LoyaltyController
import app.databinding.PromoBannerBinding

class RewardsErrorAnimatorListener(
    val rewardsBinding: PromoBannerBinding,
    animator: ValueAnimator,
    val parent: RewardsFragment
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        // Skipped once the fragment's view is gone; otherwise hides the error screen and reloads
        // transactions for the same page.
        if (parent._binding != null) {
            val root = rewardsBinding.header.root
            root.visibility = View.GONE
            LoyaltyController.restartTransactionLoad(parent.pageIndex)
        }
    }

    override fun onAnimationCancel(animator: Animator): Unit = Unit

    override fun onAnimationRepeat(animator: Animator): Unit = Unit

    override fun onAnimationStart(animator: Animator): Unit = Unit

}
