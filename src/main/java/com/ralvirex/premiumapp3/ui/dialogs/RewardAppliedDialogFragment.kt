package com.ralvirex.premiumapp3.ui.dialogs

import android.view.View

import com.zcars.oldham.R

import app.core.base.ui.dialogs.PromptDialogFragment

/**
 * A notification dialog informing the user that their loyalty reward was applied.
 * The decline button is hidden, leaving only the confirm button.
 */
class RewardAppliedDialogFragment : PromptDialogFragment() {

    /**
     * Rebuilds the dialog into a success message.
     */
    override fun bindData(data: Any?): Boolean {
        // Base binding runs first. Texts and the decline button's visibility are then overridden.
        super.bindData(data)

        val bind = binding!!
        bind.title.setText(R.string.promo_success_title)
        bind.description.setText(R.string.reward_success_message)
        bind.emoji.setText(R.string.star_eyes_emoji)

        // Hide the decline button
        bind.promoDialogDeclineBtn.visibility = View.GONE

        return true
    }

    /**
     * Simply closes the dialog when confirmed.
     */
    override fun onConfirm() {
        // Only dismisses; no booking state is changed.
        hide()
    }

    /**
     * No operation; the decline button is hidden.
     */
    override fun onCancel() {}
}
