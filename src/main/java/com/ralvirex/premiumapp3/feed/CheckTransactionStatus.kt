/*
 * Requests the transaction status of a booking and parses the GetTransactionStatusResult reply
 * into payload. perform puts the booking id both in the request body and in a separate parameters
 * bundle. bookingId then reads the same key back from the inherited parameters.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.utils.Tasks
import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class CheckTransactionStatus : BaseClass() {

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): AsyncTask<Void, Void, Tasks.Result<CheckTransactionStatus>> {
            val parameters = Bundle()
            parameters.putInt(BOOKING_ID, bookingId)
            val body = Bundle()
            body.putInt(BOOKING_ID, bookingId)
            return Tasks.Builder<CheckTransactionStatus>(CheckTransactionStatus::class.java)
                    .setUrl(ApiEndpoints.getTransactionStatus)
                    .setBody(body)
                    .setParameters(parameters)
                    .execute()
        }
    }

    @SerializedName("GetTransactionStatusResult")
    lateinit var payload:TransactionStatusResult

    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    /**
     * Success needs the payload to have been set and its content to be initialised. An unset
     * payload gives false here instead of throwing.
     */
    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.isContentInitialised

}
