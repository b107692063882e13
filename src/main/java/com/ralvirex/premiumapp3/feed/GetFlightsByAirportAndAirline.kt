/*
 * Looks up flights for one airport and airline. perform writes both codes, an optional day and a
 * fixed direction value into the request body and starts the request through Tasks.Builder. The
 * reply's GetFlightsByAirportAndAirlineResult field maps onto payload. isSuccess holds once
 * payload is set and its content initialised.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.FlightDetailsResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GetFlightsByAirportAndAirline : BaseClass() {

    @SerializedName("GetFlightsByAirportAndAirlineResult")
    lateinit var payload: FlightDetailsResult

    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.isContentInitialised()

    companion object {
        private const val AIRPORT_CODE = "airportCode"
        private const val AIRLINE_CODE = "airlineCode"
        private const val DATE_TIME = "dateTime"
        private const val DIRECTION = "direction"
        private const val DATE_PATTERN = "yyyy-MM-dd"
        private const val DIRECTION_VALUE = 2

        fun perform(airportCode: String?, airlineCode: String?, calendar: Calendar?): AsyncTask<Void, Void, Tasks.Result<GetFlightsByAirportAndAirline>> {
            val body = Bundle()
            body.putString(AIRPORT_CODE, airportCode)
            body.putString(AIRLINE_CODE, airlineCode)
            // With a null calendar the dateTime entry is left out. Otherwise only the day is sent,
            // as year-month-day digits, and the time of day is dropped.
            if (calendar != null) {
                body.putString(
                    DATE_TIME,
                    SimpleDateFormat(DATE_PATTERN, Locale.UK).format(calendar.time)
                )
            }
            // direction is sent as the same constant on every call, whatever the other arguments
            // are.
            body.putInt(DIRECTION, DIRECTION_VALUE)

            return Tasks.Builder(GetFlightsByAirportAndAirline::class.java)
                .setUrl(ApiEndpoints.getFlightsByAirportAndAirline)
                .setBody(body)
                .execute()
        }
    }
}
