/*
 * Fetches airlines matching search text for a given day by posting the text, the day as yyyy-MM-dd
 * and a fixed direction value. It models the reply read from GetAirlinesResult. isSuccess only
 * needs the payload to exist and to report its content initialised.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.AirlinesResult
import com.ralvirex.premiumapp3.utils.Tasks

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GetAirlines : BaseClass() {

    @SerializedName("GetAirlinesResult")
    lateinit var payload: AirlinesResult

    override val isSuccess: Boolean get() {
        if (::payload.isInitialized && payload.isContentInitialised())
            return true
        return false
    }

    companion object {
        private const val DATE_TIME = "dateTime"
        private const val AIRPORT_CODE = "searchText"
        private const val DIRECTION = "direction"
        private const val DIRECTION_VALUE = 2
        private const val DATE_PATTERN = "yyyy-MM-dd"
        fun perform(searchText: String?, date: Calendar) : AsyncTask<Void, Void, Tasks.Result<GetAirlines>> {
            val bodyParams = Bundle()
            bodyParams.putString(AIRPORT_CODE, searchText)
            // The formatter uses the default time zone, not the Calendar's own, and it drops the
            // time of day. Locale.UK keeps the digits the same whatever the device locale.
            bodyParams.putString(DATE_TIME, SimpleDateFormat(DATE_PATTERN, Locale.UK).format(date.time))
            bodyParams.putInt(DIRECTION, DIRECTION_VALUE)
            return Tasks.Builder(GetAirlines::class.java)
                .setUrl(ApiEndpoints.getAirlines)
                .setBody(bodyParams)
                .execute()
        }
    }
}
