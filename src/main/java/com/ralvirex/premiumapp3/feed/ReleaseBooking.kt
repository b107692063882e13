/*
 * Releases a booking by posting only its id, and sets no parameters bundle.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.ReleaseBookingResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class ReleaseBooking : BaseClass() {

    @SerializedName("ReleaseBookingResult")
    lateinit var payload: ReleaseBookingResult

    /**
     * Success means only that the named JSON key was present and parsed; the payload's own fields
     * are not checked here.
     */
    override val isSuccess: Boolean get() = this::payload.isInitialized

    companion object {

        private const val BOOKING_ID = "bookingId";

        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<ReleaseBooking>> {
            val body = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }

            return Tasks.Builder(ReleaseBooking::class.java).setUrl(ApiEndpoints.releaseBooking).setBody(body).execute()
        }
    }
}
