/*
 * Singleton string callback that, only when journey details are present, sets the force-ASAP flag
 * and resends the best-offer search; otherwise it does nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PlaceBookingController

object UpdateTimeWaitingTextHandler : Function1<String, Unit> {
    override operator fun invoke(`param`: String) {
        val controller = PlaceBookingController.instance
        if (PlaceBookingController.journeyDetails != null) {
            // Force an ASAP booking and search again
            PlaceBookingController.forceAsap = true
            controller.sendSearchBestOfferRequest()
        }
    }
}
