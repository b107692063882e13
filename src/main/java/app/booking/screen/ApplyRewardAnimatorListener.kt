package app.booking.screen

import android.animation.Animator
import android.view.View

import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment

import app.databinding.PromoCoordinatorBinding
import app.util.loadTransactionsPageDefault

class ApplyRewardAnimatorListener(private val binding: PromoCoordinatorBinding, private val fragment: ApplyRewardFragment) : Animator.AnimatorListener {

    /**
     * Does nothing if the fragment's view is gone. Otherwise it hides the error screen on the
     * captured binding, reloads transactions and finishes.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (fragment.binding != null) {
            binding.headerBinding.root.visibility = View.GONE
            loadTransactionsPageDefault()
            ApplyRewardFragment.finishApplyReward(fragment)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
