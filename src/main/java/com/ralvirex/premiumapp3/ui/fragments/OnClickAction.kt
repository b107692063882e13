/*
 * Shows the payment screen with add off and default on, popping back to the BookingFragment tag.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PresentationController

object OnClickAction : () -> Unit {
    override fun invoke() {
        PresentationController.showPaymentScreen(add = false, default = true, popToTag = "BookingFragment")
    }
}
