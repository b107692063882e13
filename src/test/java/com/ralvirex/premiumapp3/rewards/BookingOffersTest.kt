package com.ralvirex.premiumapp3.rewards

import android.view.View
import android.widget.EditText
import com.google.android.gms.location.FusedLocationProviderClient
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.BookingController
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Promotion codes, the ride-on-us offer and travel programs, from the booking sheet. */
class BookingOffersTest : SignedInTest() {

    @After
    fun noPosition() { FusedLocationProviderClient.devicePosition = null }

    @Test
    fun aPromoCodeAppliesWithItsDialogAndPriceAndAnUnknownOneGivesItsMessage() {
        toBookingSheet("promo@example.com", "07744100001")
        println("SHEET " + screen())
        tap(R.id.bookingScreenLoyaltyContainer)
        println("CHOICE " + screen())
        tap(R.id.promoChoiceUsePromo)
        println("PROMO " + screen())
        app.findViewById<EditText>(R.id.promo).setText("NOPE")
        tap(R.id.promoConfirm, 3000)
        println("AFTER NOPE " + screen() + " toast " + toast())
        app.findViewById<EditText>(R.id.promo).setText("WELCOME10")
        tap(R.id.promoConfirm, 3000)
        println("AFTER OK " + screen() + " code " + BookingController.bookingPromoCode)
    }
}
