/*
 * Requests the location of the car for one booking. perform puts the booking id in the query, plus
 * the device's longitude, latitude and accuracy when a location is given. It also keeps the
 * booking id alone in a parameters bundle and starts the request through Tasks.Builder. The
 * reply's GetCarLocationResult field maps onto payload, and bookingId reads the id back from
 * parameters.
 */
package com.ralvirex.premiumapp3.feed

import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import common.geo.GeoUtils
import java.util.Locale

class GetCarLocation : BaseClass() {

    @SerializedName("GetCarLocationResult")
    lateinit var payload: GetCarLocationResult

    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    /**
     * The isInitialized check comes first because reading an unset lateinit payload throws;
     * success also needs the payload's content initialised.
     */
    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.isContentInitialised()

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val LONGITUDE = "longitude"
        private const val LATITUDE = "latitude"
        private const val GPS_ACCURACY = "gpsAccuracy"

        fun perform(bookingId: Int, location: Location?): AsyncTask<Void, Void, Tasks.Result<GetCarLocation>> {

            val query = Bundle()
            query.putInt(BOOKING_ID, bookingId)
            // The !! below relies on isNullLocation treating null as empty; with no location,
            // only the booking id is sent.
            if (!GeoUtils.isNullLocation(location)) {
                // "%f" with Locale.UK gives six decimals and a dot separator whatever the device's
                // locale, so -1.2 is sent as "-1.200000".
                query.putString(LONGITUDE, String.format(Locale.UK, "%f", location!!.longitude))
                query.putString(LATITUDE, String.format(Locale.UK, "%f", location.latitude))
                // Accuracy is truncated to whole metres, so 12.7 is sent as 12.
                query.putInt(GPS_ACCURACY, location.accuracy.toInt())
            }

            // Only the booking id is kept here, separate from the query, so that bookingId can
            // report which booking a result belongs to.
            val parameters = Bundle()
            parameters.putInt(BOOKING_ID, bookingId)
            return Tasks.Builder(GetCarLocation::class.java)
                    .setUrl(ApiEndpoints.getCarLocation)
                    .setQuery(query)
                    .setParameters(parameters)
                    .execute()
        }
    }
}
