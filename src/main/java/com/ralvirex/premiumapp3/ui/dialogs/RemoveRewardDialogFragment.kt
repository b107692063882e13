package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

import app.core.base.ui.dialogs.PromptDialogFragment

/**
 * A confirmation dialog asking the user whether to remove the applied loyalty reward.
 */
class RemoveRewardDialogFragment : PromptDialogFragment() {
    /**
     * Sets the dialog text contents.
     */
    override fun bindData(data: Any?): Boolean {
        // Base binding runs first, so these texts replace its defaults.
        super.bindData(data)

        val bind = binding!!
        bind.title.setText(R.string.reward_remove_title)
        bind.description.setText(R.string.reward_remove_description)
        bind.emoji.setText(R.string.sad_emoji)

        return true
    }

    /**
     * When confirmed, clears the loyalty flag, flags a new quote request
     * and returns to the BookingFragment.
     */
    override fun onConfirm() {

        // Both flags are set before popping back, so BookingFragment is reached with the reward
        // off and a quote requested.
        BookingController.isLoyaltyCode = false
        BookingController.quoteRequested = true

        PresentationController.popBackStack("BookingFragment")

        hide()
    }

    /**
     * Simply closes the dialog without altering the current application configuration.
     */
    override fun onCancel() {
        hide()
    }
}
