/*
 * String callback that ignores its argument, leaves the booking screen through the held fragment,
 * and then calls PresentationController.callVendor with null.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.booking.screen.PlaceBookingScreenFragment
import com.ralvirex.premiumapp3.services.PresentationController

class UnsureTransactionTextHandler : Function1<String, Unit> {
    val presenter: PlaceBookingScreenFragment

    constructor(presenter: PlaceBookingScreenFragment) {
        this.presenter = presenter
    }

    override operator fun invoke(`param`: String) {
        presenter.leaveBookingScreen()
        PresentationController.callVendor(null)
    }
}
