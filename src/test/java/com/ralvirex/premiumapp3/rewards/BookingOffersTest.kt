package com.ralvirex.premiumapp3.rewards

import android.view.View
import android.widget.EditText
import com.google.android.gms.location.FusedLocationProviderClient
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import taxiplatform.Data
import taxiplatform.Method
import taxiplatform.Tx

/** Promotion codes, the ride-on-us offer and travel programs, from the booking sheet. */
class BookingOffersTest : SignedInTest() {

    @After
    fun noPosition() { FusedLocationProviderClient.devicePosition = null }

    private fun shown() = app.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName } - "DrawerFragment" - "MapViewFragment"

    private fun dialog(id: Int): View = app.supportFragmentManager.findFragmentById(id)!!.requireView()

    /** The sheet's promo row, then the promo code's screen. */
    private fun promoCode() {
        tap(R.id.bookingScreenLoyaltyContainer)
        tap(R.id.promoChoiceUsePromo)
    }

    private fun enter(code: String) {
        app.findViewById<EditText>(R.id.promo).setText(code)
        tap(R.id.promoConfirm, 3000)
    }

    @Test
    fun aPromoCodeAppliesWithItsDialogAndPriceAnUnknownOneGivesItsMessageAndItIsRemoved() {
        toBookingSheet("promo@example.com", "07744100001")
        assertTrue(screen().contains("£5.08"))
        promoCode()
        enter("NOPE")
        assertTrue(toast().contains("This promo code is not valid."))
        enter("WELCOME10")
        assertTrue(dialog(R.id.promoAppliedDialogFragment).isShown)
        assertEquals("WELCOME10", BookingController.bookingPromoCode)
        assertTrue(screen().containsAll(listOf("£5.08", "£4.57")))
        promoCode()
        tap(R.id.removePromo)
        dialog(R.id.removePromoDialogFragment).findViewById<View>(R.id.promoDialogConfirmBtn).performClick()
        frames(3000)
        assertNull(BookingController.bookingPromoCode)
    }

    @Test
    fun theRideIsOnUsWhenTheRewardsCoverIt() {
        toBookingSheet("rideonus@example.com", "07744100002")
        server.state.user("rideonus@example.com")!!.loyalty += Tx(System.currentTimeMillis(), 30.0, 30.0, "Reward", "Welcome")
        // A minute on (the rewards it read last are a minute old), the sheet's next quote reads them afresh.
        com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache.clearCache()
        press("Estate")
        assertTrue(shownTexts(dialog(R.id.rideOnUsDialogFragment)).contains("This ride is on us!"))
        dialog(R.id.rideOnUsDialogFragment).findViewById<View>(R.id.promoDialogConfirmBtn).performClick()
        frames(3000)
        // The rewards pay for it: the quote is now the part they leave.
        assertTrue(BookingController.isLoyaltyCode)
        assertTrue(screen().containsAll(listOf("£6.09", "£0.00")))
    }

    private fun answer(id: Int, text: String) = app.findViewById<CardViewEditText>(id).editText.setText(text)

    /** The user's company gives them its travel account, which the user then pays with on the sheet. */
    private fun payByTravelAccount(email: String, phone: String, account: Int) {
        toBookingSheet(email, phone)
        val name = Data.accounts[account].name
        server.state.user(email)!!.methods += Method(server.state.id(), 6, name, "Business account " + Data.accounts[account].identifier, account = Data.accounts[account])
        // The sheet loaded the user's programs (none) before the account was given: choosing ASAP
        // on the pickup time screen, as the user would, asks for them again.
        BookingController.updatePickUpDate(null)
        tap(R.id.paymentLayout, 3000)
        press(name)
    }

    @Test
    fun aTravelProgramsAnswersAreCheckedAndAValidSetLetsTheBookingGoOn() {
        payByTravelAccount("travel@example.com", "07744100003", 1)
        tap(R.id.placeBookingLayoutConfirm, 3000)
        assertTrue(screen().containsAll(listOf("Globex Travel business travel questions", "Cost centre", "Sales", "Approval PIN")))
        answer(R.id.cardFreeType, "Client visit")
        answer(R.id.cardRegex, "PRJ-0042")
        answer(R.id.cardExactHidden, "1111")
        tap(R.id.travelProgramConfirm, 3000)
        assertTrue(toast().contains("Answers not accepted"))
        answer(R.id.cardExactHidden, "2468")
        tap(R.id.travelProgramConfirm, 3000)
        assertEquals(listOf("PlaceBookingScreenFragment"), shown())
        assertEquals(Data.PROGRAM_ID, PlaceBookingController.journeyDetails!!.travelProgramId)
    }

    @Test
    fun aTravelAccountWithNoProgramForItLeavesTheSheetWithoutAQuoteRatherThanLoading() {
        // A travel account its company has set no travel program for.
        payByTravelAccount("noprogram@example.com", "07744100004", 2)
        // No program can be chosen for it: the sheet says no quote can be had and the booking
        // cannot go on, rather than waiting for one.
        assertEquals(BookingController.QuoteState.INVALID, BookingController.quoteState)
        assertTrue(screen().containsAll(listOf("No arrival time available", "Try another vehicle")))
        assertFalse(app.findViewById<View>(R.id.placeBookingLayoutConfirm).isEnabled)
    }
}
