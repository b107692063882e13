package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

import app.booking.SearchBestOfferHandler
import app.core.base.ui.dialogs.PromptDialogFragment

/**
 * A simple confirmation dialog that warns the user they are about to remove their promo code.
 */
class RemovePromoDialogFragment : PromptDialogFragment() {
    /**
     * Configures the UI texts when the dialog is bound.
     */
    override fun bindData(data: Any?): Boolean {

        // Base setup runs first, so the texts below replace its defaults.
        super.bindData(data)

        val bind = binding!!

        // Set promo removal title and body
        bind.title.setText(R.string.promo_remove_title)
        bind.description.setText(R.string.promo_remove_description)
        bind.emoji.setText(R.string.sad_emoji)

        return true
    }

    /**
     * Executed if the user confirms removing the promo code.
     * Drops the code and returns to the BookingFragment.
     */
    override fun onConfirm() {

        // The code and any pending best-offer message are both cleared before popping back.
        // BookingFragment is then reached with neither one set.
        BookingController.setPromoCode(null)

        SearchBestOfferHandler.pendingMessage = null

        // Pops the back stack to the "BookingFragment" entry.
        PresentationController.popBackStack("BookingFragment")

        // Close popup
        hide()
    }

    /**
     * Executed if the user cancels the dialog. Closes the UI without altering state.
     */
    override fun onCancel() {
        hide()
    }
}
