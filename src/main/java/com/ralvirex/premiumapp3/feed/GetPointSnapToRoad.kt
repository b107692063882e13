/*
 * Sends a path of map points to the snap-to-roads endpoint as a GET request without retry and
 * keeps the returned snapped points. perform stores the original path, heading and callsign in the
 * parameters bundle. The query carries the path flattened to text, interpolation turned on and a
 * fixed radius. Success needs at least one snapped point in the response.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class GetPointSnapToRoad : BaseClass() {

    @SerializedName("snappedPoints")
    lateinit var payload: List<GetSnapToRoadResult?>

    /**
     * path, heading and callSign give back what perform stored, not values from the server's
     * response.
     */
    val path get() = parameters.getParcelableArrayList<LatLng?>(PATH)
    val heading get() = parameters.getFloat(PARAM_HEADING)
    val callSign get() = parameters.getString(PARAM_CALLSIGN)

    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isNotEmpty()
    }

    companion object {
        /**
         * Parameters
         */
        private const val PATH = "path"
        /**
         * Same key text as PATH, but this one carries the text form of the path in the query,
         * while PATH holds the LatLng list in the parameters.
         */
        private const val PARAM_PATH = "path"
        private const val RADIUS = 50
        private const val PARAM_RADIUS = "radius"
        private const val INTERPOLATE = "interpolate"
        private const val PARAM_HEADING = "heading"
        private const val PARAM_CALLSIGN = "callsign"

        fun perform(
            path: ArrayList<LatLng?>,
            heading: Float,
            callsign: String?
        ): AsyncTask<Void, Void, Tasks.Result<GetPointSnapToRoad>> {

            val parameters = Bundle().apply {
                putParcelableArrayList(PATH, path)
                putFloat(PARAM_HEADING, heading)
                putString(PARAM_CALLSIGN, callsign)
            }
            val query = Bundle().apply {
                putString(PARAM_PATH, getSerialisedPath(path))
                putBoolean(INTERPOLATE, true)
                putInt(PARAM_RADIUS, RADIUS)
            }
            return Tasks.Builder(GetPointSnapToRoad::class.java)
                .setUrl(ApiEndpoints.snapToRoads)
                .setParameters(parameters)
                .setQuery(query)
                .setMethod(Tasks.Method.GET)
                .setRetry(false)
                .execute()
        }

        /**
         * Writes each point as latitude, comma, space, longitude and separates points with a bar,
         * so (1.0, 2.0) then (3.0, 4.0) becomes "1.0, 2.0|3.0, 4.0".
         */
        private fun getSerialisedPath(path: ArrayList<LatLng?>): String {
            return path.joinToString("|", transform = { "${it?.latitude}, ${it?.longitude}" })
        }
    }
}
