package app.booking.screen

import android.animation.Animator
import android.view.View
import app.databinding.PromoCoordinatorBinding
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment

/**
 * Shows the progress view when the apply-reward retry fade starts, as RewardsProgressStartListener
 * does on the rewards screen; a fragment without a view changes nothing.
 */
class ApplyRewardStartListener(
    private val binding: PromoCoordinatorBinding,
    private val fragment: ApplyRewardFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (fragment.binding != null) {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
