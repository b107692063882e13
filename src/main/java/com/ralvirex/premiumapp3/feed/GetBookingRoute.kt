/*
 * Fetches the route of one booking. perform puts the booking ID into both a body bundle and a
 * query bundle, then runs a Tasks.Builder task against the getBookingRoute endpoint, typed to this
 * class. The result sits in payload, isSuccess gates its use, and bookingId recovers which booking
 * was asked for.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetBookingRouteResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetBookingRoute : BaseClass() {

    @SerializedName("GetBookingRouteResult")
    lateinit var payload: GetBookingRouteResult

    /**
     * Reads back the bookingId key that perform wrote into the query bundle.
     */
    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised() && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"

        /**
         * GetBookingRoute performs a request to get the route of a booking
         * @param  bookingId as integer of the booking to be fetched
         * @return AsyncTask
         */
        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<GetBookingRoute>> {

            val bodyParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }
            val queryParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }

            val builder =
                Tasks.Builder(GetBookingRoute::class.java).setUrl(ApiEndpoints.getBookingRoute)
                    .setBody(bodyParameters).setParameters(queryParameters)

            return builder.execute()
        }
    }
}
