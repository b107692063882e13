/*
 * No-argument callback that, when invoked, leaves the booking screen through the given fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.booking.screen.PlaceBookingScreenFragment

class BookingCancelledHandler(val presenter: PlaceBookingScreenFragment) : Function0<Unit> {
    override operator fun invoke() {
        presenter.leaveBookingScreen()
    }
}
