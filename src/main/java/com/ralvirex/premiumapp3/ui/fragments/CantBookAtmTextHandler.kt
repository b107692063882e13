/*
 * String-taking callback that discards its argument and asks the held booking-screen fragment to
 * leave the booking screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.booking.screen.PlaceBookingScreenFragment

class CantBookAtmTextHandler : Function1<String, Unit> {
    val presenter: PlaceBookingScreenFragment

    constructor(presenter: PlaceBookingScreenFragment) {
        this.presenter = presenter
    }

    override operator fun invoke(`param`: String) {
        presenter.leaveBookingScreen()
    }
}
