/*
 * Offers a free ride. Binding the dialog requests a new quote, confirming turns the loyalty code
 * on and refreshes booking state before closing, and cancelling only closes.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.services.BookingController
import com.zcars.oldham.R

import app.events.BookingUpdateEvent
import app.core.base.ui.dialogs.PromptDialogFragment

class RideOnUsDialogFragment : PromptDialogFragment() {

    override fun bindData(data: Any?): Boolean {
        super.bindData(data)

        // This is set while binding, so it stays true even when the user cancels.
        BookingController.quoteRequested = true

        val bind = binding!!
        bind.title.setText(R.string.ride_on_us_dialog_title)
        bind.description.setText(R.string.ride_on_us_dialog_description)
        bind.emoji.setText(R.string.star_eyes_emoji)

        return true
    }

    override fun onConfirm() {
        BookingController.isLoyaltyCode = true
        BookingController.refreshBookingState()

        BookingUpdateEvent()

        hide()
    }

    override fun onCancel() {
        hide()
    }
}
