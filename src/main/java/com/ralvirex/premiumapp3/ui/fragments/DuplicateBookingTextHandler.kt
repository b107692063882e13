/*
 * Singleton string callback that, only when journey details exist, turns off duplicate detection
 * and resends the best-offer search; otherwise it does nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PlaceBookingController

object DuplicateBookingTextHandler : Function1<String, Unit> {
    override operator fun invoke(`param`: String) {
        val controller = PlaceBookingController.instance
        if (PlaceBookingController.journeyDetails != null) {
            // Stop detecting duplicates and search again
            PlaceBookingController.detectDuplicateBookings = false
            controller.sendSearchBestOfferRequest()
        }
    }
}
