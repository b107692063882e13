package com.ralvirex.premiumapp3.feed

import app.booking.SessionHandler
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Quote, book, list, cancel and rate, through the request classes' own perform() calls. */
class BookingRequestsTest : AppTest() {

    private val oldham = LatLng(53.5409, -2.1114)

    private fun quote(to: LatLng): SearchBestOfferPapp {
        // The app's booking controller outlives earlier tests' sessions: start it afresh, as the
        // app's start does.
        BookingController.reset()
        BookingController.updatePickUpAddress(AppAddress(EmptyAddress(oldham)))
        BookingController.destinationAddress = AppAddress(EmptyAddress(to))
        val details = JourneyDetails(null, SearchBestOfferPapp.SearchType.Quote, false, null, null, false, false)
        SearchBestOfferPapp.perform(details)
        // The booking controller quotes too when its addresses change: wait for this one.
        var offer = events.await(SearchBestOfferPapp::class.java)
        while (offer.journeyDetails !== details) offer = events.await(SearchBestOfferPapp::class.java)
        return offer.also { assertEquals(Tasks.State.SUCCESS, it.state) }
    }

    @Test
    fun quotedOfferBecomesABookingThatIsListedCancelledAndRated() {
        Register.perform("Dee Hill", "dee@example.com", "Secret123!", "", "07700900020", "GB", "")
        val registered = events.await(Register::class.java).payload!!
        Tasks.authToken = registered.token
        SessionHandler.userProfile = registered.content.userProfile

        val near = quote(LatLng(53.5444, -2.1169))
        val far = quote(LatLng(53.4808, -2.2426))
        assertTrue(far.payload.content.displayPrice!!.price > near.payload.content.displayPrice!!.price)

        AppConfirmOffer.perform(near, "Dee Hill", "07700900020", 1920, 1080)
        val confirmed = events.await(AppConfirmOffer::class.java)
        assertEquals(Tasks.State.SUCCESS, confirmed.state)
        val bookingId = confirmed.payload!!.content.bookingId

        // The app's booking manager lists bookings too after a booking is placed: read our own.
        assertTrue(GetAppBookingListForUser.perform(false).get().value.payload.content.any { it.bookingId == bookingId })

        AppCancelBooking.perform(bookingId)
        assertEquals(Tasks.State.SUCCESS, events.await(AppCancelBooking::class.java).state)
        assertEquals(BookingStatus.Cancelled, GetAppBookingById.perform(bookingId).get().value.payload.content.bookingStatus)

        RateJourney.perform(bookingId, 5, "Friendly driver")
        assertEquals(Tasks.State.FAILED, events.await(RateJourney::class.java).state)

        // A journey that runs to its end can be rated.
        AppConfirmOffer.perform(far, "Dee Hill", "07700900020", 1920, 1080)
        val journey = events.await(AppConfirmOffer::class.java).payload!!.content.bookingId
        server.moveBooking(journey, "COMPLETED")
        assertEquals(BookingStatus.Completed, GetAppBookingById.perform(journey).get().value.payload.content.bookingStatus)
        RateJourney.perform(journey, 5, "Friendly driver")
        assertEquals(Tasks.State.SUCCESS, events.await(RateJourney::class.java).state)
    }
}
