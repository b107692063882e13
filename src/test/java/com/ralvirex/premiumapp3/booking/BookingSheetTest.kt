/*
 * Tests each option row of the signed-in booking sheet under Robolectric: the vehicle and its
 * quote, the vehicle details, the pickup time, the driver note and the payment method. Each test
 * reaches the sheet with toBookingSheet, taps texts with press, and then checks the screen, the
 * fragment on top of the container, and the journey sent with the next quote request. Because
 * quote waits for a matching SearchBestOfferPapp event, tests clear the received events just
 * before the action whose request they want to read.
 */
package com.ralvirex.premiumapp3.booking

import android.view.View
import android.widget.TextView
import app.booking.screen.SelectPaymentFragment
import app.booking.screen.VehicleDetailsFragment
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.BookingController
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The booking sheet's options: vehicle and quote, vehicle details, pickup time, driver note and payment. */
class BookingSheetTest : SignedInTest() {

    /**
     * Gives the fragment currently in the main container; its type or tag tells which screen is in
     * front.
     */
    private fun top() = app.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Gives the first shown text that starts with a pound sign, and throws if no price is shown.
     */
    private fun price() = screen().first { it.startsWith("£") }

    /** The journey of the next quote request, as the stand-in received it. */
    private fun quote() = events.await(SearchBestOfferPapp::class.java) { it.isQuote }.journeyDetails

    @Test
    fun eachVehicleTypeIsQuotedAndChoosingAnotherRequotesAndMovesTheMapVehicles() {
        toBookingSheet("sheet.quote@example.com", "07741100001")
        frames(3000)
        assertTrue(screen().containsAll(listOf("Saloon", "Estate", "MPV", "Executive", "mins", "Fixed price")))
        val saloon = price()
        assertTrue(screen().any { it.startsWith("Arrive by: ") })
        // Cleared so the awaits below match only requests sent after the Estate press, not quotes
        // already made.
        events.received.clear()
        press("Estate", 3000)
        // Choosing Estate sends a quote for vehicle specification 2, and the map's vehicles are
        // then requested for the same type.
        assertEquals(2, quote().vehicleSpecification)
        events.await(GetVehicleMarkers::class.java) { it.vehicleSpecification == 2 }
        assertTrue(screen().any { it.startsWith("£") && it != saloon })
    }

    @Test
    fun tappingTheCarShowsItsDetails() {
        toBookingSheet("sheet.details@example.com", "07741100002")
        frames(3000)
        val quote = price()
        // Tapping the price itself opens the vehicle details, which repeat the same price.
        press(quote)
        assertTrue(top() is VehicleDetailsFragment)
        assertTrue(screen().containsAll(listOf("Saloon", "Up to 4 passengers", "4", "2", quote)))
        assertTrue(screen().any { it.startsWith("Pick-up: ") && it.contains(", arrive by: ") })
        assertTrue(top()!!.requireView().findViewById<View>(R.id.carImage).isShown)
    }

    @Test
    fun pickupTimeIsAsapOrALaterTimeAndAPastTimeIsFlagged() {
        toBookingSheet("sheet.time@example.com", "07741100003")
        // Sets a pickup through both pickers and confirms it. On the way it checks that the date
        // picker's latest day is 30 days from today, comparing only the date so the time of day
        // does not matter.
        fun pick(day: Calendar, hour: Int, minute: Int) {
            press("Pickup time")
            app.findViewById<View>(R.id.dateLayout).performClick(); frames(500)
            val date = app.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
            // The pre-booking window: the stand-in allows 30 days ahead.
            assertEquals(String.format("%tF", Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 30) }), String.format("%tF", date.maxDate))
            date.onDayOfMonthSelected(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            date.requireDialog().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick(); frames(500)
            app.findViewById<View>(R.id.timeLayout).performClick(); frames(500)
            val time = (app.supportFragmentManager.findFragmentByTag("TimePickerDialog") as TimePickerDialog).requireDialog()
            // The time is set directly on the dialog's radial layout and then taken with its OK
            // button.
            time.findViewById<RadialPickerLayout>(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker).setTime(Timepoint(hour, minute))
            time.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick(); frames(500)
            app.findViewById<View>(R.id.timeConfirm).performClick(); frames(2000)
        }
        // Midnight today is already past whenever the test runs, so this pick must be refused.
        pick(Calendar.getInstance(), 0, 0)
        assertTrue(toast().contains("Please choose a pick-up time in the future."))
        assertEquals("Date", screen()[1])
        app.onBackPressed(); frames(2000)

        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        events.received.clear()
        pick(tomorrow, 10, 30)
        // Builds tomorrow as yyyy-MM-dd followed by 10:30, the prefix that the request's pickup
        // string must start with.
        val later = String.format("%tF 10:30", tomorrow)
        assertTrue(quote().pickUpDateString.startsWith(later))
        assertTrue(app.findViewById<TextView>(R.id.placeBookingTxt).text.startsWith("Book for 10:30 AM"))

        press("Pickup time")
        app.findViewById<View>(R.id.confirmAsapPick).performClick(); frames(2000)
        // Choosing ASAP clears the stored pickup date, and the button returns to an immediate
        // request.
        assertEquals(null, BookingController.pickUpDateCopy)
        assertEquals("Request now", app.findViewById<TextView>(R.id.placeBookingTxt).text.toString())
    }

    @Test
    fun theDriverNoteIsSentWithTheJourney() {
        toBookingSheet("sheet.note@example.com", "07741100004")
        press("Note to the driver")
        val note = app.findViewById<TextView>(R.id.driverNote)
        note.text = "x".repeat(300)
        // Setting 300 characters keeps only 250, so the note's length is capped as the text is
        // set.
        assertEquals(250, note.text.length)
        note.text = "Ring the bell twice"; frames(500)
        // The counter reads 19/250 because the note has 19 characters.
        assertTrue(screen().contains("19/250"))
        events.received.clear()
        app.findViewById<View>(R.id.noteConfirm).performClick(); frames(2000)
        assertEquals("BookingFragment", top()!!.tag)
        assertEquals("Ring the bell twice", quote().driverNote)
    }

    @Test
    fun thePaymentRowPicksTheMethodForTheJourney() {
        toBookingSheet("sheet.pay@example.com", "07741100005")
        press("Pay in the taxi")
        assertTrue(top() is SelectPaymentFragment)
        events.received.clear()
        press("Google Pay")
        assertEquals("BookingFragment", top()!!.tag)
        // Choosing Google Pay closes the payment list, and the next quote carries that payment
        // type.
        assertEquals(PaymentMethod.PaymentType.GOOGLE_PAY, quote().paymentMethod!!.paymentType)
        assertTrue(screen().contains("Google Pay"))
    }

    @Test
    fun withNoUsablePaymentMethodTheBannerAsksForOne() {
        toBookingSheet("sheet.banner@example.com", "07741100006")
        assertFalse(screen().contains("No usable payment method"))
        // The operator now takes card payments only, and the user's card has expired.
        server.cardOnly("sheet.banner@example.com")
        server.addCard("sheet.banner@example.com", "4111111111111111", "01/24")
        press("Pay in the taxi")
        // The round trip through the payment list comes after the server changes; back on the
        // sheet, the banner appears and booking is blocked.
        app.onBackPressed(); frames(3000)
        assertTrue(screen().containsAll(listOf("No usable payment method", "Add a payment method")))
        assertFalse(app.findViewById<View>(R.id.placeBookingLayoutConfirm).isEnabled)
        // The banner's button leads to the same payment list as the payment row.
        app.findViewById<View>(R.id.paymentMethodRequiredButton).performClick(); frames(2000)
        assertTrue(top() is SelectPaymentFragment)
    }
}
