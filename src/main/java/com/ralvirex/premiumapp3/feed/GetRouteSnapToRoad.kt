/*
 * Asks the snap-to-roads endpoint to fit a recorded path onto roads, tied to a booking id. perform
 * keeps the raw points and the booking id in a pass-back bundle. It sends the points as one
 * pipe-separated string, with interpolation on and a fixed radius, as a GET that is not retried.
 * The response's "snappedPoints" list fills payload, and the path and bookingId getters read the
 * pass-back values from parameters.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class GetRouteSnapToRoad : BaseClass() {

    companion object {

        private const val INTERPOLATE = "interpolate"
        private const val RADIUS = "radius"
        private const val RADIUS_VALUE = 50
        private const val BOOKING_ID = "bookingID"
        private const val PATH = "path"

        private fun getSerialisedPath(path: ArrayList<LatLng>): String {
            // Each point becomes "lat, lng" and the points are joined with "|". Two points (1.0,
            // 2.0) and (3.0, 4.0) give "1.0, 2.0|3.0, 4.0", and an empty path gives an empty
            // string.
            return path.joinToString(separator = "|") { "${it.latitude}, ${it.longitude}" }
        }

        fun perform(bookingID: Int, path: ArrayList<LatLng>): AsyncTask<Void, Void, Tasks.Result<GetRouteSnapToRoad>> {

            // Parameters to pass back
            val passBack = Bundle()
            passBack.putParcelableArrayList(PATH, path)
            passBack.putInt(BOOKING_ID, bookingID)
            // Create the query
            val query = Bundle()
            query.putString(PATH, getSerialisedPath(path))
            query.putBoolean(INTERPOLATE, true)
            query.putInt(RADIUS, RADIUS_VALUE)
            // Send the payload
            return Tasks.Builder(GetRouteSnapToRoad::class.java)
                    .setUrl(ApiEndpoints.snapToRoads)
                    .setParameters(passBack)
                    .setQuery(query)
                    .setMethod(Tasks.Method.GET)
                    .setRetry(false)
                    .execute()
        }
    }

    @SerializedName("snappedPoints")
    lateinit var payload: List<GetSnapToRoadResult>

    val path: java.util.ArrayList<LatLng>?
        get() = parameters.getParcelableArrayList(PATH)

    val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    // Check to see that it has fields that are needed before actually consumed the payload.
    public override val isSuccess: Boolean get() {
        // A list that was set but holds no points counts as a failure, the same as a missing one.
        return this::payload.isInitialized && payload.isNotEmpty()
    }
}
