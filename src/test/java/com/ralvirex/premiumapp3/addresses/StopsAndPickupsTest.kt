package com.ralvirex.premiumapp3.addresses

import android.view.View
import app.events.AddressFoundEvent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import com.google.android.gms.location.FusedLocationProviderClient
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.BookingController
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar

/** Stops, map-set addresses, flight pickups and meeting points, from the booking sheet. */
@org.robolectric.annotation.Config(qualifiers = "h800dp")
class StopsAndPickupsTest : SignedInTest() {

    @After
    fun noPosition() { FusedLocationProviderClient.devicePosition = null }

    private fun shown() = app.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName } - "DrawerFragment" - "MapViewFragment"

    /** A view of the stop list's row (0 the pickup, the last the drop-off). */
    private fun stage(row: Int, id: Int) {
        list().getChildAt(row).findViewById<View>(id).performClick()
        frames(1500)
    }

    /** The stop list's search for this row: its first word typed, then the place chosen. */
    private fun stop(row: Int, place: String) {
        stage(row, R.id.txtAddress)
        app.findViewById<EditText>(R.id.editAddress).setText(place.substringBefore(' '))
        frames(3000)
        press(place, prefix = true)
    }

    /** The stops of the booking sheet's last quote, as the server has them. */
    private fun quoted() = server.state.offers.values.last { it.user.email == email }.stops.map { it.first }

    private var email = ""

    @Test
    fun twoStopsAreAddedReorderedAndOneRemoved() {
        email = "stops@example.com"
        toBookingSheet(email, "07744200001")
        press("Oldham Mumps Metrolink", prefix = true)
        // The platform does not allow editing an address: neither row offers its pencil.
        assertEquals(View.GONE, app.findViewById<View>(R.id.addDestination).findViewById<View>(R.id.editIcon).visibility)
        app.findViewById<View>(R.id.addDestination).findViewById<View>(R.id.addViaIcon).performClick()
        frames(1500)
        stop(1, "Royal Oldham Hospital")
        stage(2, R.id.addViaIcon)
        stop(2, "Spindles Town Square")
        // Two stops are the most: the drop-off row offers no more.
        assertEquals(View.GONE, list().getChildAt(3).findViewById<View>(R.id.addViaIcon).visibility)
        drag(1, 2)
        app.findViewById<View>(R.id.confirm).performClick()
        frames(3000)
        assertEquals(listOf("Parliament Square", "Spindles Town Square", "Royal Oldham Hospital", "Oldham Mumps Metrolink"), quoted())
        // With stops, the drop-off opens the stop list: the first stop goes.
        press("Oldham Mumps Metrolink", prefix = true)
        stage(1, R.id.removeViaIcon)
        app.findViewById<View>(R.id.confirm).performClick()
        frames(3000)
        // The sheet's price is the quote it already had for this journey.
        assertEquals(listOf("Parliament Square", "Royal Oldham Hospital", "Oldham Mumps Metrolink"), BookingController.run { listOfNotNull(pickUpAddress, viaAddress1, viaAddress2, destinationAddress) }.map { it.addressText.substringBefore(',') })
        assertTrue(screen().contains("£%.2f".format(server.state.offers.values.first { it.user.email == email && it.stops.size == 3 }.price)))
    }

    /** The booking sheet with its pickup at the airport, chosen from the pickup's search. */
    private fun fromTheAirport(phone: String) {
        toBookingSheet(email, phone)
        press("Parliament Square", prefix = true)
        app.findViewById<View>(R.id.addPickup).findViewById<EditText>(R.id.editAddress).setText("Manchester Air")
        frames(3000)
        press("Manchester Airport", prefix = true)
    }

    @Test
    fun aFlightBecomesTheAirportPickup() {
        email = "airport@example.com"
        fromTheAirport("07744200002")
        tap(R.id.datetimeLayout)
        // Tomorrow, from the date picker.
        tap(R.id.date)
        val picker = app.supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.requireDialog().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        frames(2000)
        val flight = app.findViewById<AutoCompleteTextView>(R.id.txtFlightNumber)
        flight.setText("U2")
        frames(3000)
        // The flight's row in the drop-down list, tapped.
        val rows = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(flight) as ListPopupWindow).listView!!
        assertEquals(listOf("U22142"), (0 until rows.count).map { rows.getItemAtPosition(it).toString() })
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        frames(1000)
        tap(R.id.selectFlightConfirm, 3000)
        // It lands at terminal 1: the pickup is that terminal's pick-up point, on the flight's day.
        val pickup = BookingController.pickUpAddress!!
        assertTrue(pickup.isFlight && pickup.addressText.startsWith("Manchester Airport Terminal 1"))
        assertEquals(53.3650, pickup.latLng!!.latitude, 1e-6)
        assertTrue(screen().any { it.endsWith(SimpleDateFormat("MMM d, yyyy").format(day.time)) })
    }

    @Test
    fun aMeetingPointBecomesThePickup() {
        email = "meet@example.com"
        fromTheAirport("07744200003")
        tap(R.id.placeBookingLayoutConfirm, 3000)
        assertTrue(screen().containsAll(listOf("Terminal 1 pick-up", "Terminal 2 pick-up")))
        press("Terminal 2", 2000, true)
        tap(R.id.confirmMeetingPoint, 3000)
        assertTrue(BookingController.pickUpAddress!!.addressText.startsWith("Terminal 2 pick-up"))
        // and the booking goes on.
        assertEquals(listOf("PlaceBookingScreenFragment"), shown())
    }

    @Test
    fun thePickupIsSetOnTheMap() {
        email = "onmap@example.com"
        toBookingSheet(email, "07744200004")
        press("Parliament Square", prefix = true)
        // "Set pick-up on the map", then the map dragged to the hospital.
        tap(R.id.locationPinLayout)
        var map: com.google.android.gms.maps.GoogleMap? = null
        app.supportFragmentManager.fragments.filterIsInstance<com.google.android.gms.maps.SupportMapFragment>().first().getMapAsync { map = it }
        frames(200)
        map!!.moveByGesture(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(com.google.android.gms.maps.model.LatLng(53.5530, -2.1190)))
        // The pin is reverse-geocoded where the map stops.
        events.await(AddressFoundEvent::class.java) { (it.address?.latLng?.latitude ?: 0.0) > 53.55 }
        frames(1500)
        assertTrue(screen().toString(), screen().any { it.contains("Rochdale Road") })
        app.findViewById<View>(R.id.locationPickerConfirm).performClick()
        frames(3000)
        assertEquals(listOf("BookingFragment"), shown())
        assertTrue(BookingController.pickUpAddress!!.addressText.contains("Rochdale Road"))
        assertEquals(53.5530, server.state.offers.values.last { it.user.email == email }.stops[0].p.lat, 1e-3)
    }

    private fun list() = app.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.stageRecyclerView)

    /** Drags a stop by its handle down (or up) to another row, as a finger does. */
    private fun drag(from: Int, to: Int) {
        val list = list()
        val handle = list.getChildAt(from).findViewById<View>(R.id.moveIcon)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val base = IntArray(2).also { list.getLocationInWindow(it) }
        val x = (at[0] - base[0] + handle.width / 2).toFloat()
        val y0 = (at[1] - base[1] + handle.height / 2).toFloat()
        // A little past the other row's edge, so the rows trade places.
        val dy = (list.getChildAt(to).top - list.getChildAt(from).top) * 1.2f
        fun ev(action: Int, y: Float, t: Long) = android.view.MotionEvent.obtain(0, t, action, x, y, 0)
        handle.dispatchTouchEvent(ev(0, y0, 0))
        list.dispatchTouchEvent(ev(0, y0, 0))
        for (i in 1..10) { list.dispatchTouchEvent(ev(2, y0 + dy * i / 10, i * 16L)); frames(100) }
        list.dispatchTouchEvent(ev(1, y0 + dy, 200))
        frames(1000)
    }
}
