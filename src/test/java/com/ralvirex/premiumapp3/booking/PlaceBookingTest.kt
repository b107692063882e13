package com.ralvirex.premiumapp3.booking

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.booking.BookingManager
import app.booking.SessionHandler
import app.booking.screen.BookingDetailsFragment
import app.booking.screen.PlaceBookingScreenFragment
import app.events.FlightsResponse
import com.google.android.gms.location.FusedLocationProviderClient
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Booking from the sheet: confirm, placing, waiting for a driver, the problems, the confirmation screen and paying. */
class PlaceBookingTest : SignedInTest() {

    @After
    fun back() {
        FusedLocationProviderClient.devicePosition = null
        server.paymentsAccepted = false
        server.carsNearby = true
        JudoApiServiceFactory.acceptPayments = false
        JudoApiServiceFactory.require3dSecure = false
        server.creditCardProvider = "none"
        server.online = true
    }

    /** Taps the shown view with this text (on a screen or a dialog), or the nearest parent that takes clicks. */
    private fun press(text: String, ms: Long = 3000) {
        var v = shownView(app.window.decorView, text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        frames(ms)
    }

    private fun top() = app.supportFragmentManager.fragments.last()

    /**
     * Runs the app's frames until this holds, for at most ms of the app's clock and of real time,
     * whichever ends later: the app's payment and booking deadlines are wall-clock times.
     */
    private fun until(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        var left = ms
        while (!done() && (left > 0 || System.currentTimeMillis() < end)) { frames(500); left -= 500 }
    }

    private fun shown(): List<String> = shownTexts(app.window.decorView)

    /** The stand-in's bookings of this user. */
    private fun listed(email: String) = synchronized(server.state) { server.state.bookingsOf(server.state.user(email)!!).map { it.id } }

    /** The user's default payment method becomes the stand-in's one of this type; the app reloads its methods. */
    private fun payBy(email: String, type: Int) {
        synchronized(server.state) { server.state.user(email)!!.let { u -> u.defaultMethod = u.methods.first { it.type == type } } }
        SessionHandler.refreshPaymentMethods()
        frames(3000)
    }

    /** Runs the Judo payment screen the app started and hands its result back to the app. */
    private fun judo(before: () -> Unit = {}) {
        val started = shadowOf(app).nextStartedActivityForResult
        val judo = Robolectric.buildActivity(JudoActivity::class.java, started.intent).setup().get()
        before()
        shadowOf(app).receiveResult(started.intent, shadowOf(judo).resultCode, shadowOf(judo).resultIntent)
    }

    @Test
    fun requestNowPlacesTheBookingAndOpensItsTracking() {
        toBookingSheet("place@example.com", "07742100001")
        press("Request now")
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        frames(1000)
        assertTrue(top() is PlaceBookingScreenFragment)
        assertTrue(screen().any { it.startsWith("Hold on tight, Sam.") })
        server.moveBooking(id, "DISPATCHED")
        until(60000) { top() is BookingDetailsFragment && screen().contains("Ref: OC$id") }
        assertTrue(top() is BookingDetailsFragment && screen().contains("Ref: OC$id"))
        assertEquals(listOf(id), listed("place@example.com"))
    }

    /** Books a pickup three hours ahead from the sheet and waits for its confirmation; gives its id. */
    private fun confirmedPreBooking(email: String, phone: String): Int {
        toBookingSheet(email, phone)
        // As the sheet's date picker sets it: a pickup three hours ahead.
        BookingController.updatePickUpDate(Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 3) })
        frames(3000)
        press(screen().last())
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        until(20000) { top() is BookingConfirmationFragment }
        return id
    }

    @Test
    fun aPreBookingOpensItsConfirmation() {
        val id = confirmedPreBooking("later@example.com", "07742100002")
        assertTrue(screen().containsAll(listOf("Ref: OC$id", "Parliament Square, Oldham OL1 1PL", "Pay in the taxi")))
        press("Add to calendar")
        assertEquals(Intent.ACTION_INSERT, shadowOf(app).nextStartedActivity.action)
        tap(R.id.callTaxiBtn)
        // The call sheet offers the vendor's line.
        app.supportFragmentManager.findFragmentById(R.id.callBookingDialogFragment)!!.requireView().findViewById<View>(R.id.callIgoLayout).performClick()
        // The payment screen's start is queued too, before the dialler's.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.action == Intent.ACTION_DIAL })
        tap(R.id.cancelAction)
        assertTrue(shown().containsAll(listOf("Keep booking", "Cancel booking")))
        press("Keep booking")
        tap(R.id.newBookingBtn)
        assertTrue(shown().contains("Make a new booking?"))
        // Its tick and cross controls read as two words (the icon font draws only boxes).
        assertTrue(shown().any { it.endsWith(" Yes") } && shown().any { it.endsWith(" No") })
        tap(R.id.confirmIcon)
        assertTrue(top().tag == "CurrentLocationFragment")
        assertEquals(listOf(id), listed("later@example.com"))
        assertEquals("CONFIRMED", synchronized(server.state) { server.state.bookings.first { it.id == id }.status })
    }

    @Test
    fun aChoicePressedWhileItsDialogFadesInIsTaken() {
        confirmedPreBooking("quick.yes@example.com", "07742100010")
        // "Make a new booking?" fades in over 300 ms: the user says yes 100 ms into it.
        tap(R.id.newBookingBtn, 100)
        tap(R.id.confirmIcon)
        assertTrue(top().tag == "CurrentLocationFragment")
    }

    @Test
    fun noCarsNowOffersToWait() {
        server.carsNearby = false
        toBookingSheet("wait@example.com", "07742100003")
        press("Request now")
        assertTrue(shown().contains("All our drivers are busy. The average waiting time is 2 minutes. Do you still want to book?"))
        // A car comes free by the time the user agrees to wait.
        server.carsNearby = true
        press("Yes, book")
        assertTrue(screen().any { it.startsWith("Hold on tight, Sam.") })
        assertEquals(1, listed("wait@example.com").size)
    }

    @Test
    fun googlePayIsTakenThroughJudoThenChecked() {
        toBookingSheet("gpay@example.com", "07742100004")
        payBy("gpay@example.com", 8)
        server.paymentsAccepted = true
        JudoApiServiceFactory.acceptPayments = true
        press("Request now")
        judo()
        events.await(CheckTransactionStatus::class.java)
        until(20000) { screen().any { it.startsWith("Hold on tight, Sam.") } }
        assertTrue(screen().any { it.startsWith("Hold on tight, Sam.") })
    }

    @Test
    fun aDeclinedPaymentSaysSoAndGoesHome() {
        toBookingSheet("declined@example.com", "07742100005")
        payBy("declined@example.com", 8)
        press("Request now")
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        judo()
        frames(3000)
        assertTrue(shown().contains("Your payment was declined. Please try another payment method."))
        // The app drops the unpaid booking and goes back to the sheet.
        assertEquals(null, BookingManager.findBooking(id))
        press("Close")
        assertTrue(top() is BookingFragment)
    }

    @Test
    fun aDuplicateIsBookedAgainWhenTheUserSaysSo() {
        toBookingSheet("twice@example.com", "07742100006")
        press("Request now")
        server.moveBooking(events.await(AppConfirmOffer::class.java).payload!!.content.bookingId, "DISPATCHED")
        until(30000) { top() is BookingDetailsFragment }
        app.onBackPressed()
        frames(1500)
        // A second ride to the same place from the home screen.
        val home = app.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!
        (home as View.OnClickListener).onClick(home.requireView())
        frames(1500)
        press("Oldham Mumps Metrolink,")
        press("Request now")
        assertTrue(shown().contains("You already have a booking for this journey. Do you want to book again?"))
        press("Book again")
        assertEquals(2, listed("twice@example.com").size)
    }

    @Test
    fun aCardBookingAsksForItsSecurityCodeAndIsPaidThroughJudo() {
        server.creditCardProvider = "TalroNo"
        toBookingSheet("cv2@example.com", "07742100007")
        server.addCard("cv2@example.com", "4111111111111111")
        payBy("cv2@example.com", 2)
        server.paymentsAccepted = true
        JudoApiServiceFactory.acceptPayments = true
        JudoApiServiceFactory.require3dSecure = true
        press("Request now")
        assertTrue(shown().contains("Security code"))
        app.findViewById<EditText>(R.id.editTextView).setText("123")
        press("OK")
        val id = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        // The token payment passes its 3-D Secure step, then the app asks the server how it went.
        events.await(CheckTransactionStatus::class.java)
        until(20000) { screen().any { it.startsWith("Hold on tight, Sam.") } }
        assertTrue(screen().any { it.startsWith("Hold on tight, Sam.") })
        assertEquals(listOf(id), listed("cv2@example.com"))
    }

    @Test
    fun aPaymentLeftUnconfirmedAsksToCall() {
        toBookingSheet("unsure@example.com", "07742100008")
        payBy("unsure@example.com", 8)
        JudoApiServiceFactory.acceptPayments = true
        press("Request now")
        // The connection drops as the payment comes back: no status check gets an answer.
        judo { server.online = false }
        until(60000) { shown().contains("Payment not confirmed") }
        press("Call us")
        // The payment screen's start is queued too, before the dialler's.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.action == Intent.ACTION_DIAL })
    }

    @Test
    fun aFlightBookingIsReleasedFromItsConfirmation() {
        toBookingSheet("flight@example.com", "07742100009")
        // As the sheet's flight picker sets it: tomorrow's BA1386 landing at Manchester.
        GetFlightsByAirportAndAirline.perform("MAN", "BA1386", Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })
        val flight = events.await(FlightsResponse::class.java).flights.first()
        flight.enhancedAddress = BookingController.pickUpAddress!!.enhancedAddress
        BookingController.updatePickUpAddress(AppAddress(flight))
        frames(3000)
        press(screen().last())
        events.await(AppConfirmOffer::class.java)
        until(20000) { top() is BookingConfirmationFragment }
        assertTrue(screen().contains("Flight BA1386"))
        press("Release my booking")
        assertTrue(shown().contains("Booking released"))
    }
}

