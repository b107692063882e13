/*
 * Drives the signed-in app under Robolectric through its bookings area. booked() grants location,
 * fixes the device at the pickup point and resolves a drop-off. It then places a booking through
 * PlaceBookingController and returns the id carried by the AppConfirmOffer event. Tests move that
 * booking on the server with moveBooking, advance the clock so the app polls its events, and
 * reopen it from the drawer's list. Assertions read the top fragment, the tracking status tags,
 * dialogs, started intents and posted notifications. The device position booked() sets lives on a
 * class-level field, so it is cleared after every test.
 */
package com.ralvirex.premiumapp3.bookings

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import app.animation.EventBus
import app.booking.BookingManager
import app.booking.screen.BookingDetailsFragment
import app.booking.screen.PlaceBookingScreenFragment
import app.events.AddressFoundEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.zcars.oldham.R
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's bookings: the list from the drawer, tracking, cancel, call and rating. */
class BookingsTest : SignedInTest() {

    /**
     * Runs after each test so the next one does not start with this test's device position.
     */
    @After
    fun back() {
        // Clears the position that booked() sets.
        FusedLocationProviderClient.devicePosition = null
    }

    /** Signs in at Oldham town hall and places a booking to Piccadilly as the booking sheet's button does. */
    private fun booked(email: String, phone: String, pickup: Calendar? = null): Int {
        // Location access is granted before sign-in so the app can read the device position for
        // the pickup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The fix sits at the town hall coordinates, which makes the pickup the first place in the
        // list ("Parliament Square").
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        signIn(email, phone)
        // The device's window hands its insets to the screens; Robolectric's hands none.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(app.findViewById(R.id.coordinatorLayout), androidx.core.view.WindowInsetsCompat.Builder().build())
        // Gives the app time to settle on the pickup before the drop-off is set.
        run(3000)
        // Reverse-geocodes the Piccadilly point as the drop-off stage; the false argument is
        // passed through unchanged.
        AddressController.reverseGeocodeLocation(LatLng(53.4774, -2.2309), StageType.DROP_OFF, false)
        // Only the AddressFoundEvent for DROP_OFF is taken, so a pickup result arriving first is
        // skipped. Its address is then published as the destination.
        AddressController.publishAddress(events.await(AddressFoundEvent::class.java) { it.stageType == StageType.DROP_OFF }.address, StageType.DROP_OFF)
        run(3000)
        // Puts PlaceBookingController into the state the booking sheet leaves it in. A null pickup
        // date books for now; a date three hours ahead makes the journey open on its confirmation
        // instead.
        PlaceBookingController.instance.reset()
        com.ralvirex.premiumapp3.services.BookingController.updatePickUpDate(pickup)
        // The controller is registered first so that the events raised by the search it starts
        // reach it.
        EventBus.register(PlaceBookingController.instance)
        PlaceBookingController.bookingState = PlaceBookingController.BookingState.Searching
        PlaceBookingController.screenHeight = 1920
        PlaceBookingController.screenWidth = 1080
        // A SearchType.Booking journey, so the search goes on to confirm an offer rather than only
        // quoting.
        PlaceBookingController.journeyDetails = JourneyDetails("", SearchBestOfferPapp.SearchType.Booking, true, null, null, false, false)
        // Starts the offer search. The test then blocks until the booking is confirmed, and
        // payload!! fails the test if the confirmation carries none.
        PlaceBookingController.handler.sendEmptyMessage(PlaceBookingController.REFRESH_OFFER)
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        // Lets the app move on from the placing step before the caller navigates.
        run(2000)
        return id
    }

    /**
     * The drawer entry's label sits two levels inside the clickable row, so the click goes to the
     * label's grandparent. frames(3000) lets the list load and draw.
     */
    private fun yourRides() {
        openDrawer()
        (shownView(app.findViewById(R.id.leftDrawer), "Your rides")!!.parent.parent as View).performClick()
        frames(3000)
    }

    @Test
    fun theListFromTheDrawerOpensABooking() {
        booked("list@example.com", "07700910001")
        yourRides()
        // drop(1) skips the screen's first text. The rest is the booking's pickup and drop-off
        // names followed by the two section headers.
        assertEquals(listOf("Parliament Square", "Station Approach", "Upcoming", "Completed"), screen().drop(1))
        press("Station Approach")
        // Still waiting for its driver, the booking opens on its placing screen.
        assertTrue(app.supportFragmentManager.fragments.last() is PlaceBookingScreenFragment)
        // A cash booking is in the dispatch system at once: no bank to check with.
        assertEquals("Hold on tight, Sam.\nWe're finding your driver.", screen()[0])
    }

    /** A booking placed by this user, moved by the dispatcher to [status] and opened from the list once the app has polled its events. */
    private fun opened(email: String, phone: String, status: String): Int {
        // The booking is placed first, then the dispatcher moves it, and run(31000) gives the
        // app's event poll time to pick the change up before the list is opened.
        val id = booked(email, phone)
        server.moveBooking(id, status)
        run(31000)
        yourRides()
        press("Station Approach")
        return id
    }

    /**
     * The fragment added last is the one on top.
     */
    private fun shown() = app.supportFragmentManager.fragments.last()

    /**
     * The tracking screen's two status lines, as they read now: the screen keeps each line's text in
     * its switcher's tag. (Under Robolectric a TextSwitcher writes every text into its second view,
     * so its current view is blank after an even number of changes.)
     */
    private fun stage() = listOf(R.id.stageTitleText, R.id.stageMessageText).map { app.findViewById<TextSwitcher>(it).tag.toString() }

    /** The view of the activity's dialog fragment with this id. */
    private fun dialog(id: Int) = app.supportFragmentManager.findFragmentById(id)!!.requireView()

    /**
     * Notifications the app has posted, as recorded by Robolectric's NotificationManager shadow.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * A booking three hours ahead opens on BookingConfirmationFragment. Once dispatched and
     * polled, the same row opens BookingDetailsFragment, which shows the reference as "OC"
     * followed by the id.
     */
    @Test
    fun aBookedJourneyOpensOnItsConfirmationADispatchedOneOnItsTracking() {
        val id = booked("opens@example.com", "07743100001", Calendar.getInstance().apply { add(Calendar.HOUR, 3) })
        yourRides()
        press("Station Approach")
        assertTrue(shown() is BookingConfirmationFragment)
        server.moveBooking(id, "DISPATCHED")
        run(31000)
        yourRides()
        press("Station Approach")
        assertTrue(shown() is BookingDetailsFragment)
        assertTrue(screen().contains("Ref: OC$id"))
    }

    /**
     * Reads the dispatched booking's status tag, the driver and car texts, and checks that the
     * driver's photo has been loaded into its ImageView.
     */
    @Test
    fun trackingShowsTheStatusDriverCarAndPhoto() {
        opened("tracking@example.com", "07743100002", "DISPATCHED")
        assertEquals("Your driver is on the way", stage()[0])
        assertTrue(screen().containsAll(listOf("Amir Hussain", "B1001", "Toyota Prius, OL19 ABC | Silver", "Pay in the taxi")))
        assertTrue(shown().requireView().findViewById<ImageView>(R.id.driverImage1).drawable != null)
    }

    /**
     * Records the first map marker's position, moves the booking again and runs 10 s of frames.
     * The marker must then have moved, the second status line must give a whole-minute ETA, and a
     * route polyline must be drawn.
     */
    @Test
    fun theCarMovesOnTheMapWithItsEtaAndRoute() {
        val id = opened("carmoves@example.com", "07743100003", "DISPATCHED")
        val map = (app.supportFragmentManager.findFragmentByTag("MapViewFragment") as app.booking.screen.LocationMapFragment).map!!
        val car = map.markers[0].position
        server.moveBooking(id, "DISPATCHED", 20.0)
        frames(10000)
        assertTrue(map.markers[0].position != car)
        // The status text is passed as the failure message so a mismatch shows what the screen
        // said.
        assertTrue(stage()[1], stage()[1].matches(Regex("Your ride will be with you in \\d+ min")))
        assertTrue(map.polylines.isNotEmpty())
    }

    @Test
    fun shareSendsTheTrackingLink() {
        val id = opened("share@example.com", "07743100004", "DISPATCHED")
        tap(R.id.shareBookingBtn1)
        // Sharing starts a chooser; the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text ends with the tracking link, whose reference is "AUTH" followed by the
        // booking id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("TrackBooking?reference=AUTH$id"))
    }

    @Test
    fun cancelFromTrackingAfterItsConfirmation() {
        opened("cancel@example.com", "07743100005", "DISPATCHED")
        tap(R.id.cancelAction1)
        // The cancel dialog must offer exactly these two buttons, in this order.
        assertEquals(listOf("Keep booking", "Cancel booking"), shownTexts(dialog(R.id.cancelBookingDialogFragment)))
        dialog(R.id.cancelBookingDialogFragment).findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(events.await(AppCancelBooking::class.java).isSuccess)
        frames(3000)
        assertTrue(screen().contains("Cancelled"))
    }

    @Test
    fun cancelFromThePlacingScreenReturnsToTheList() {
        // A CONFIRMED booking still opens on the placing screen. frames(31000) lets the poll run
        // before cancelling, and a successful cancel pops back to BookingListFragment.
        val id = booked("cancelplacing@example.com", "07743100006")
        server.moveBooking(id, "CONFIRMED")
        yourRides()
        press("Station Approach")
        frames(31000)
        tap(R.id.placeBookingScreenCancelBtn)
        dialog(R.id.cancelBookingDialogFragment).findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(events.await(AppCancelBooking::class.java).isSuccess)
        frames(3000)
        assertTrue(shown() is com.ralvirex.premiumapp3.ui.fragments.BookingListFragment)
    }

    @Test
    fun cancelFromTheConfirmation() {
        booked("cancelconfirmed@example.com", "07743100012", Calendar.getInstance().apply { add(Calendar.HOUR, 3) })
        yourRides()
        press("Station Approach")
        (shown() as BookingConfirmationFragment).binding!!.footerFrame.performClick()
        frames(1500)
        dialog(R.id.cancelBookingDialogFragment).findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(events.await(AppCancelBooking::class.java).isSuccess)
        frames(3000)
        assertTrue(shown() is com.ralvirex.premiumapp3.ui.fragments.BookingListFragment)
    }

    @Test
    fun callTheDriverOrTheOffice() {
        opened("call@example.com", "07743100007", "DISPATCHED")
        tap(R.id.callDriverIcon1)
        dialog(R.id.callBookingDialogFragment).findViewById<View>(R.id.callDriverLayout).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Spaces are stripped so the check holds however the number is formatted in the dial URI.
        assertEquals("tel:07700900101", dial.data.toString().filter { it != ' ' })
        // The call dialog is opened again, because choosing an option leaves it.
        tap(R.id.callDriverIcon1)
        dialog(R.id.callBookingDialogFragment).findViewById<View>(R.id.callOfficeLayout).performClick()
        assertEquals("tel:01615550100", shadowOf(app).nextStartedActivity.data.toString().filter { it != ' ' })
    }

    @Test
    fun aFinishedJourneyIsRated() {
        // Only the booking id is needed here; the notification intent is ignored.
        val id = completed("rate@example.com", "07743100008").first
        // The app offers the rating once the journey is completed.
        assertEquals(listOf("Close", "How did Amir do?", "You earned £1.70 on this journey!", "Rate"), shownTexts(dialog(R.id.rateBookingDialogFragment)))
        // Confirming the prompt opens the rating screen, and frames(3000) lets it appear.
        dialog(R.id.rateBookingDialogFragment).findViewById<View>(R.id.confirmButton).performClick()
        frames(3000)
        tap(R.id.star4)
        val chips = app.findViewById<ViewGroup>(R.id.chipCloud)
        // Picks the first and the last feedback chip.
        chips.getChildAt(0).performClick()
        chips.getChildAt(chips.childCount - 1).performClick()
        app.findViewById<TextView>(R.id.messageTxt).text = "Very friendly"
        tap(R.id.confirmBtn)
        assertTrue(events.await(RateJourney::class.java).isSuccess)
        // The server must hold 4 stars and feedback made of the chip text and the typed message,
        // joined by a comma.
        assertEquals(4 to "Driving, Very friendly", server.state.bookings.first { it.id == id }.let { it.rating to it.feedback })
    }

    @Test
    fun aPolledStatusChangeUpdatesTheScreenAndNotifies() {
        val id = opened("events@example.com", "07743100009", "DISPATCHED")
        server.moveBooking(id, "VEHICLEARRIVED")
        run(31000)
        assertEquals("Your car has arrived", stage()[1])
        // single() also checks that this change is the only notification posted so far.
        val posted = notifications().single()
        assertEquals("EVENT_SERVICE_CHANNEL_ID", posted.channelId)
        assertEquals("Your driver has arrived", shadowOf(posted).contentText)
    }

    /** A journey on board that the dispatcher completes: its id and, once the app has polled, its notification's intent. */
    private fun completed(email: String, phone: String): Pair<Int, Intent> {
        // The journey is put on board first, then completed, and the poll in run(31000) posts the
        // completion notification.
        val id = opened(email, phone, "PASSENGERONBOARD")
        server.moveBooking(id, "COMPLETED")
        run(31000)
        // The last notification is the completion one. Its PendingIntent's saved intent is what
        // tapping it would deliver.
        return id to shadowOf(notifications().last().contentIntent).savedIntent
    }

    /** The user opens the notification: Android hands its intent to the running (single-top) MainActivity. */
    private fun openNotification(intent: Intent) {
        // Activity declares onNewIntent protected, so the call goes through Robolectric's
        // reflection helper.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(app, "onNewIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
        frames(3000)
    }

    @Test
    fun theCompletionNotificationOpensTheRating() {
        val (id, intent) = completed("notified@example.com", "07743100010")
        // The intent carries the booking id as a serializable extra.
        assertEquals(id, intent.getSerializableExtra("booking_id"))
        openNotification(intent)
        assertTrue(shown() is RateBookingFragment)
        // The rating screen is opened for that same booking.
        assertEquals(id, shown().requireArguments().getInt("BOOKING_ID"))
    }

    @Test
    fun aRatedJourneysNotificationOpensTheRatingOverItsBooking() {
        val (id, intent) = completed("notifiedrated@example.com", "07743100013")
        // The journey is rated elsewhere; the user closes the rating prompt and leaves the tracking screen.
        server.state.bookings.first { it.id == id }.rating = 4
        // The first back press closes the rating prompt and the second leaves the tracking screen.
        // Each is followed by frames so the transition finishes.
        app.onBackPressed()
        frames(1500)
        app.onBackPressed()
        frames(1500)
        openNotification(intent)
        assertTrue(shown() is RateBookingFragment)
    }
}
