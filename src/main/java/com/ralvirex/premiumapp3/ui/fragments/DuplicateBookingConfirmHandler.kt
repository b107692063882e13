/*
 * When invoked, resets the shared place-booking controller, clears the selected travel program,
 * pops back to the home screen and then queues DuplicateBookingRunnable's shared instance.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Handler
import app.taxi.core.ui.screen.DuplicateBookingRunnable
import app.booking.screen.PlaceBookingScreenFragment
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController

class DuplicateBookingConfirmHandler : Function0<Unit> {
    val presenter: PlaceBookingScreenFragment

    constructor(presenter: PlaceBookingScreenFragment) {
        this.presenter = presenter
    }

    override operator fun invoke() {
        PlaceBookingController.instance.reset()

// Clear travel program
        BookingController.selectedTravelProgram = null

// Return to home screen
        PresentationController.popToHomeFragment()

        // Posting defers the runnable to a later pass of the current thread's message loop, so it
        // runs after the pop to home was issued.
        Handler().also { it.post(DuplicateBookingRunnable.getInstance()) }
    }
}
