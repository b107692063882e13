/*
 * Drives the controllers directly, as the screens would, in an app started with a saved login
 * token and a fixed device position. signedInApp registers the user, grants location, sets the
 * position and starts the app, and asserts that it reached MAIN. toPiccadilly then reverse
 * geocodes a destination and publishes it as the drop-off, and the quote and booking tests build
 * on that. placeBooking resets PlaceBookingController and registers it on the event bus, sets its
 * state and screen size, and posts REFRESH_OFFER. It then waits for AppConfirmOffer and returns
 * the booking id. back restores the server's online flag and clears the shared position after each
 * test.
 */
package com.ralvirex.premiumapp3.services

import android.Manifest
import android.content.Context
import android.location.Location
import app.booking.AppPreferences2
import app.booking.BookingManager
import app.booking.NetworkMonitor
import app.booking.SettingsManager
import app.events.AddressFoundEvent
import app.events.AddressPlaceAvailableEvent
import app.events.DismissSignal
import app.events.EventEnvelope
import app.events.GetFavouritesRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The controllers as the screens drive them, in the started, signed-in app. */
class ControllersTest : AppTest() {

    /**
     * Used both as the device fix and as the spot saved as a favourite.
     */
    private val townHall = LatLng(53.5409, -2.1114)

    @After
    fun back() {
        server.online = true
        FusedLocationProviderClient.devicePosition = null
    }

    private fun signedInApp(email: String) {
        // Saving register's token before start makes the app sign itself in rather than show the
        // landing page.
        AppPreferences2.autoLoginToken = register(email)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = townHall.latitude; longitude = townHall.longitude }
        startApp(4000)
        // Fails fast if start-up did not reach MAIN, so later failures cannot be put down to the
        // controllers.
        assertEquals(ServiceController.UIState.MAIN, ServiceController.currentState)
    }

    /** Pickup at the device's position, destination picked on the map as the address screens do. */
    private fun toPiccadilly() {
        AddressController.reverseGeocodeLocation(LatLng(53.4774, -2.2309), StageType.DROP_OFF, false)
        AddressController.publishAddress(events.await(AddressFoundEvent::class.java) { it.stageType == StageType.DROP_OFF }.address, StageType.DROP_OFF)
    }

    @Test
    fun addressesComeFromTypingFromTheMapAndFromFavourites() {
        signedInApp("addresses@example.com")
        // The typed search answers asynchronously; the event's addresses are searched for the
        // hospital's main text.
        AddressController.scheduleSearch("Royal Oldham", StageType.DROP_OFF)
        assertTrue(events.await(AddressPlaceAvailableEvent::class.java).addresses.any { it.mStructuredFormat?.mMainText == "Royal Oldham Hospital" })

        AddressController.reverseGeocodeLocation(LatLng(53.5530, -2.1190), StageType.DROP_OFF, false)
        // The found text is also passed as the assertion message, so a failure shows what came
        // back.
        val found = events.await(AddressFoundEvent::class.java) { it.stageType == StageType.DROP_OFF }.address!!.addressText
        assertTrue(found, found.contains("Rochdale Road"))

        // Earlier events are cleared so the awaits below can only be met by events after the save.
        events.received.clear()
        // The save is followed by a favourites request, and the controller's list holds the new
        // name only after that request.
        AddressController.saveFavouriteAddress(AppAddress(EmptyAddress(townHall)), FavouriteAddress.Category.Custom, "Office", SaveFavourite.Action.AddCustom)
        events.await(SaveFavourite::class.java)
        events.await(GetFavouritesRequest::class.java)
        assertTrue(AddressController.favouriteAddresses!!.any { it.name == "Office" })
        assertNotNull(AddressController.recentAddresses)
    }

    @Test
    fun pickupAndDestinationGiveAQuoteAndTaxisNearThePickup() {
        signedInApp("quote@example.com")
        toPiccadilly()
        events.await(SearchBestOfferPapp::class.java) { it.journeyDetails?.searchType == SearchBestOfferPapp.SearchType.Quote }
        run(500)
        // A positive price shows the quote came back and was read into the displayed price.
        assertTrue(BookingController.displayPrice!!.price > 0)
        // The booking sheet shows the first vehicle type, as when it settles on it.
        val saloon = SettingsManager.vehicleSpecifications[0].id
        // The booking and vehicle controllers each keep their own vehicle type id; both are set to
        // the first type before the markers and the booking state are refreshed.
        BookingController.vehicleSpecificationId = saloon
        VehicleController.currentSpecificationId = saloon
        VehicleController.refreshVehicleMarkers()
        BookingController.refreshBookingState()
        // As each location fix does.
        VehicleController.scheduleVehicleMarkersUpdate()
        // 8000 ms lets the scheduled marker update fetch taxis around the pickup; markers and an
        // average ETA are expected after it.
        run(8000)
        val taxis = VehicleController.getCurrentVehicleMarkerList()!!
        assertTrue(taxis.vehicleMarkers!!.isNotEmpty())
        assertNotNull(BookingController.averageEta)
    }

    /** Places the quoted booking as the booking sheet's button does, and returns its id. */
    private fun placeBooking(): Int {
        // reset runs first, so each call, including the second one in the booking test, starts
        // from a cleared controller before it is put on the bus.
        PlaceBookingController.instance.reset()
        app.animation.EventBus.register(PlaceBookingController.instance)
        PlaceBookingController.bookingState = PlaceBookingController.BookingState.Searching
        PlaceBookingController.screenHeight = 1920
        PlaceBookingController.screenWidth = 1080
        // The Booking search type, not Quote, is what makes the offer refresh place a booking.
        PlaceBookingController.journeyDetails = JourneyDetails("", SearchBestOfferPapp.SearchType.Booking, true, null, null, false, false)
        // Posting REFRESH_OFFER to the controller's handler starts the placing; the
        // AppConfirmOffer that follows carries the outcome and the new booking's id.
        PlaceBookingController.handler.sendEmptyMessage(PlaceBookingController.REFRESH_OFFER)
        val placed = events.await(AppConfirmOffer::class.java)
        assertEquals(Tasks.State.SUCCESS, placed.state)
        run(2000)
        return placed.payload!!.content.bookingId
    }

    @Test
    fun aPlacedBookingIsListedCancelledAndFollowedThroughTheServersEvents() {
        signedInApp("booking@example.com")
        toPiccadilly()
        run(3000)
        val cancelled = placeBooking()
        assertNotNull(BookingManager.findBooking(cancelled))
        // The cancel is confirmed by its own AppCancelBooking event; 2000 ms more lets the listed
        // booking take the Cancelled status.
        AppCancelBooking.perform(cancelled)
        events.await(AppCancelBooking::class.java)
        run(2000)
        assertEquals(BookingStatus.Cancelled, BookingManager.findBooking(cancelled)!!.bookingStatus)

        // The server sends the next booking's driver; the app's event poll brings that in as the
        // app's event and moves the listed booking on.
        val followed = placeBooking()
        // The placing screen is left: its own poll no longer reads the booking before the events do.
        PlaceBookingController.instance.reset()
        // The server moves the booking on; the app's event poll can take a while, so the wait
        // lasts up to 40 s and is filtered by booking id.
        server.moveBooking(followed, "DISPATCHED")
        events.await(EventEnvelope::class.java, 40_000) { it.event.bookingId == followed }
        // A non-null bookingState shows the event reached the listed booking.
        assertTrue(BookingManager.findBooking(followed)!!.bookingState != null)
    }

    @Test
    fun theConnectionIsReportedLostAndBack() {
        // Started without sign-in, since only the connection monitoring is under test.
        val activity = startApp()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The server goes offline and the shadowed ConnectivityManager reports no capabilities;
        // onLost is then called directly, as the system callback would be.
        server.online = false
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, null)
        NetworkMonitor.onLost(manager.activeNetwork!!)
        // 16 s of run time passes before the DismissSignal is awaited and the offline text is
        // checked.
        run(16_000)
        events.await(DismissSignal::class.java)
        assertFalse(NetworkMonitor.connected)
        assertTrue("No internet connection" in shownTexts(activity.window.decorView))

        server.online = true
        // Going back online needs both the server online and a network with the INTERNET
        // capability before onAvailable is called.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        NetworkMonitor.onAvailable(manager.activeNetwork!!)
        run(16_000)
        assertTrue(NetworkMonitor.connected)
        assertFalse("No internet connection" in shownTexts(activity.window.decorView))
    }
}
