/*
 * Sends a cancel request for one booking through Tasks.Builder, with the id in a bundle used as
 * both body and parameters, and receives the reply into payload under the AppCancelBookingResult
 * key.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.CancelBookingResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class AppCancelBooking : BaseClass() {

    @SerializedName("AppCancelBookingResult")
    lateinit var payload: CancelBookingResult

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    val bookingId : Int
        get() = parameters.getInt(BOOKING_ID)

    /**
     * The isInitialized check keeps an unset payload from throwing.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised && payload.content.success
    }

    companion object {

        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<AppCancelBooking>> {
            val parameters = Bundle()
            parameters.putInt(BOOKING_ID, bookingId)

            return Tasks.Builder(AppCancelBooking::class.java)
                    .setUrl(ApiEndpoints.appCancelBooking)
                    .setBody(parameters)
                    .setParameters(parameters)
                    .execute()
        }
    }
}
