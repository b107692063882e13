package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetCarDetailsResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetCarDetails : BaseClass() {

    @SerializedName("GetCarDetailsResult")
    lateinit var payload: GetCarDetailsResult

    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    /**
     * Success needs only a parsed payload with content. Unlike its siblings, the status flag is
     * not checked.
     */
    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised()

    companion object {
        private const val BOOKING_ID = "bookingId"

        /**
         * GetCarDetails performs a request to get details of a car attached to a booking
         * @param bookingId as integer of the booking whose car will be fetched
         * @return AsyncTask
         */
        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<GetCarDetails>> {

            val bodyParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }
            // bookingId reads BOOKING_ID back from parameters, so this key must match the getter.
            // An absent key reads as 0.
            val queryParameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
            }

            val builder =
                Tasks.Builder(GetCarDetails::class.java).setUrl(ApiEndpoints.getCarDetails)
                    .setBody(bodyParameters).setParameters(queryParameters)

            return builder.execute()
        }
    }
}
