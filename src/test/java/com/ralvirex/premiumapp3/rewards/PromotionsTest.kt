/*
 * Drives the promo choice in a signed-in app through a reward that is applied from the loyalty
 * balance and then removed. promoChoice grants location, sets the device position, signs in, picks
 * a drop-off by reverse geocoding and waits for the quote search before opening the choice. The
 * test then adds a loyalty entry on the server, taps through the balance screen and checks that
 * BookingController.isLoyaltyCode turns on and then off. dialog and confirm look fragments up by
 * container id, so they need the dialog to be attached already.
 */
package com.ralvirex.premiumapp3.rewards

import android.Manifest
import android.location.Location
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.events.AddressFoundEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import taxiplatform.Tx

/**
 * Rewards, from the promo choice the booking sheet's promo row opens when both are
 * enabled (the sheet itself is BookingSheetTest's).
 */
class PromotionsTest : SignedInTest() {

    /**
     * Resets the position set in promoChoice, which would otherwise carry into the next test in
     * the same process.
     */
    @After
    fun noPosition() { FusedLocationProviderClient.devicePosition = null }

    /** Signed in at Oldham town hall and quoted to Piccadilly, then the promo row's choice. */
    private fun promoChoice(email: String, phone: String) {
        // Both location permissions are granted before sign-in, so the app can read the position
        // set on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        signIn(email, phone)
        run(3000)
        // The system's window insets, as the device hands them to the activity's layout.
        ViewCompat.dispatchApplyWindowInsets(app.findViewById(R.id.coordinatorLayout), WindowInsetsCompat.Builder().build())
        // The drop-off is found by reverse geocoding and then published as the map screen does;
        // the quote search awaited two lines down only follows once both have run.
        AddressController.reverseGeocodeLocation(LatLng(53.4774, -2.2309), StageType.DROP_OFF, false)
        AddressController.publishAddress(events.await(AddressFoundEvent::class.java) { it.stageType == StageType.DROP_OFF }.address, StageType.DROP_OFF)
        // The predicate skips any SearchBestOfferPapp event that is not a Quote.
        events.await(SearchBestOfferPapp::class.java) { it.journeyDetails?.searchType == SearchBestOfferPapp.SearchType.Quote }
        run(1000)
        choice()
    }

    private fun choice() {
        PresentationController.showFragment(PromoChoiceFragment(), "PromoChoiceFragment")
        frames(1500)
    }

    /**
     * The !! fails if no fragment sits in that container, and requireView throws if the fragment
     * has no view yet.
     */
    private fun dialog(id: Int): View = app.supportFragmentManager.findFragmentById(id)!!.requireView()

    /**
     * Clicks the dialog's confirm button, then gives the app 2000 ms of frames to act on it.
     */
    private fun confirm(id: Int) {
        dialog(id).findViewById<View>(R.id.promoDialogConfirmBtn).performClick()
        frames(2000)
    }

    @Test
    fun aRewardIsAppliedFromTheBalanceAndRemoved() {
        promoChoice("reward@example.com", "07700908102")
        // The entry is added on the server only after sign-in, so the £30.00 checked next must
        // come from a fetch made when the reward row is tapped.
        server.state.user("reward@example.com")!!.loyalty += Tx(System.currentTimeMillis() - 60_000, 30.0, 30.0, "Reward", "Welcome")
        tap(R.id.promoChoiceUseReward, 3000)
        assertEquals(listOf("£30.00", "Apply"), screen())
        tap(R.id.validBalanceApply, 3000)
        assertTrue(BookingController.isLoyaltyCode)
        assertTrue(dialog(R.id.rewardAppliedDialogFragment).isShown)
        // The choice is reopened; with a reward now applied, tapping the reward row leads to the
        // remove dialog instead of the balance screen.
        choice()
        tap(R.id.promoChoiceUseReward)
        confirm(R.id.removeRewardDialogFragment)
        assertFalse(BookingController.isLoyaltyCode)
    }
}
