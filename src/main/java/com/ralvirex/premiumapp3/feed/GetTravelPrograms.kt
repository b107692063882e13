/*
 * Fetches the travel programs valid at a given pickup date. perform formats the Calendar with
 * DateUtility into the "atDate" field of a request body. It sends the body with Tasks.Builder's
 * default method and retry settings, and passes nothing back. The "GetTravelProgramsResult" JSON
 * object fills payload, and isSuccess requires that object to be present and to report its own
 * content as initialised.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramsResult
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Calendar

class GetTravelPrograms : BaseClass() {

    companion object {

        private const val AT_DATE = "atDate"

        fun perform(pickupDate: Calendar): AsyncTask<Void, Void, Tasks.Result<GetTravelPrograms>> {
            // Create the body
            val body = Bundle()
            val formattedDate = DateUtility.formatCalendar(pickupDate)
            body.putString(AT_DATE, formattedDate)
            // Send the payload
            return Tasks.Builder(GetTravelPrograms::class.java)
                    .setUrl(ApiEndpoints.getTravelPrograms)
                    .setBody(body)
                    .execute()
        }
    }

    @SerializedName("GetTravelProgramsResult")
    lateinit var payload: GetTravelProgramsResult

    // Check to see that it has fields that are needed before actually consumed the payload.
    public override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised
    }
}
