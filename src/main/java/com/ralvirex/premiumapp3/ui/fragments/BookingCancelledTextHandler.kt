/*
 * One-argument callback that ignores its string and simply asks the given fragment to leave the
 * booking screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.booking.screen.PlaceBookingScreenFragment

class BookingCancelledTextHandler(val presenter: PlaceBookingScreenFragment) : Function1<String, Unit> {
    override operator fun invoke(`param`: String) {
        presenter.leaveBookingScreen()
    }
}
