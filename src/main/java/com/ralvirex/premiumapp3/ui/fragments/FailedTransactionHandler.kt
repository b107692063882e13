/*
 * No-argument callback that, when invoked, asks the held booking-screen fragment to leave the
 * booking screen and does nothing else.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.booking.screen.PlaceBookingScreenFragment

class FailedTransactionHandler : Function0<Unit> {
    val presenter: PlaceBookingScreenFragment

    constructor(presenter: PlaceBookingScreenFragment) {
        this.presenter = presenter
    }

    override operator fun invoke() {
        presenter.leaveBookingScreen()
    }
}
