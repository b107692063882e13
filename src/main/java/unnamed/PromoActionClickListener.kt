/*
 * Handles clicks on a PromoChoiceFragment, with the integer mode choosing the target. Mode 0
 * either shows a remove-reward dialog or opens ApplyRewardFragment. Mode 1 opens
 * PromotionFragment. Screens are shown through PresentationController, and any other mode throws.
 */
package unnamed

import android.view.View
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.RemoveRewardDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import com.zcars.oldham.R

class PromoActionClickListener(private val mode: Int, private val host: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (host as PromoChoiceFragment).run {
                    viewModel
                    // While a loyalty code is set, the click offers to remove it. Otherwise it
                    // opens the screen for applying a reward.
                    if (BookingController.isLoyaltyCode) {
                        // The dialog is fetched by id from the activity's fragment manager and
                        // then cast, so it must already be attached there.
                        ApplicationInstance.logMessage("Show: RemoveRewardDialogFragment")
                        (PresentationController.activity.supportFragmentManager.findFragmentById(R.id.removeRewardDialogFragment) as RemoveRewardDialogFragment).show()
                    } else {
                        PresentationController.showFragment(ApplyRewardFragment(), "ApplyRewardFragment")
                    }
                }
            }
            // This branch skips the loyalty check and always shows the promotion screen.
            1 -> (host as PromoChoiceFragment).run {
                viewModel
                PresentationController.showFragment(PromotionFragment(), "PromotionFragment")
            }
            else -> throw NullPointerException()
        }
    }
}
