/*
 * Fetches the details of one booking by its ID. perform puts the ID into both a body bundle and a
 * query bundle, then runs a Tasks.Builder task against the getAppBookingById endpoint, typed to
 * this class. The response lands in payload, isSuccess decides whether it can be used, and
 * bookingId tells the caller which booking was requested.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetAppBookingByIdResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetAppBookingById : BaseClass() {

    /**
     * Gson fills payload from the GetAppBookingByIdResult key, and the property stays
     * uninitialised if that key is absent.
     */
    @SerializedName("GetAppBookingByIdResult")
    lateinit var payload: GetAppBookingByIdResult

    /**
     * Reads back the same bookingId key that perform writes into the query bundle.
     */
    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised() && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"

        /**
         * GetAppBookingById performs a request to get details for a specific booking
         * @param bookingId as integer of the booking to be fetched
         * @return AsyncTask
         */
        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<GetAppBookingById>> {

            val bodyParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }
            val queryParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }

            val builder =
                Tasks.Builder(GetAppBookingById::class.java).setUrl(ApiEndpoints.getAppBookingById)
                    .setBody(bodyParameters).setParameters(queryParameters)

            return builder.execute()
        }
    }
}
