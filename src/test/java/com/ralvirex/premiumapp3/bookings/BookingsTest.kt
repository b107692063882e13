package com.ralvirex.premiumapp3.bookings

import android.Manifest
import android.location.Location
import android.view.View
import com.zcars.oldham.R
import app.animation.EventBus
import app.booking.BookingManager
import app.booking.screen.PlaceBookingScreenFragment
import app.events.AddressFoundEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's bookings: the list from the drawer, tracking, cancel, call and rating. */
class BookingsTest : SignedInTest() {

    @After
    fun back() {
        FusedLocationProviderClient.devicePosition = null
        server.timeScale = 1.0
    }

    /** Signs in at Oldham town hall and places a booking to Piccadilly as the booking sheet's button does. */
    private fun booked(email: String, phone: String): Int {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        signIn(email, phone)
        run(3000)
        AddressController.reverseGeocodeLocation(LatLng(53.4774, -2.2309), StageType.DROP_OFF, false)
        AddressController.publishAddress(events.await(AddressFoundEvent::class.java) { it.stageType == StageType.DROP_OFF }.address, StageType.DROP_OFF)
        run(3000)
        PlaceBookingController.instance.reset()
        EventBus.register(PlaceBookingController.instance)
        PlaceBookingController.bookingState = PlaceBookingController.BookingState.Searching
        PlaceBookingController.screenHeight = 1920
        PlaceBookingController.screenWidth = 1080
        PlaceBookingController.journeyDetails = JourneyDetails("", SearchBestOfferPapp.SearchType.Booking, true, null, null, false, false)
        PlaceBookingController.handler.sendEmptyMessage(PlaceBookingController.REFRESH_OFFER)
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        run(2000)
        return id
    }

    private fun yourRides() {
        openDrawer()
        (shownView(app.findViewById(R.id.leftDrawer), "Your rides")!!.parent.parent as View).performClick()
        frames(3000)
    }

    /** Taps the shown view with this text, or the nearest parent that takes clicks. */
    private fun press(text: String) {
        var v = shownView(app.findViewById(R.id.fragmentContainer), text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        frames(3000)
    }

    @Test
    fun theListFromTheDrawerOpensABooking() {
        booked("list@example.com", "07700910001")
        yourRides()
        assertEquals(listOf("Parliament Square", "Station Approach", "Upcoming", "Completed"), screen().drop(1))
        press("Station Approach")
        // Still waiting for its driver, the booking opens on its placing screen.
        assertTrue(app.supportFragmentManager.fragments.last() is PlaceBookingScreenFragment)
        // A cash booking is in the dispatch system at once: no bank to check with.
        assertEquals("Hold on tight, Sam.\nWe're finding your driver.", screen()[0])
    }
}
