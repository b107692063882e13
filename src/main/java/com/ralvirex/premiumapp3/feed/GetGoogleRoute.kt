/*
 * Asks the route endpoint for a driving route, leaving now, from origin to destination through up
 * to two optional via points. perform stores its inputs in parameters so the getters can read them
 * back, and builds the query from them. The reply's routes list maps onto payload and its status
 * onto status, and every getter reads only the first route. durationInSeconds and bounds
 * dereference that route unchecked, so they should be read only after isSuccess holds.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetGoogleRouteResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil
import java.util.Locale

class GetGoogleRoute : BaseClass() {

    /**
     * Tags what a route request is for. perform stores it in parameters, and routeType reads it
     * back, possibly as null.
     */
    enum class RouteType { ETA, ARRIVE_BY_TIME, CONFIRMED, ACTIVE_BOOKING;

        val isEta: Boolean
            get() = ETA == this

        val isArriveByTime: Boolean
            get() = ARRIVE_BY_TIME == this

        val isActiveBooking: Boolean
            get() = ACTIVE_BOOKING == this

        val isConfirmed: Boolean
            get() = CONFIRMED == this

        /**
         * Holds for the two booked states, ACTIVE_BOOKING and CONFIRMED; === works because each
         * enum constant is a single instance.
         */
        val isBooked: Boolean
            get() = ACTIVE_BOOKING === this || CONFIRMED === this
    }

    @SerializedName("routes")
    lateinit var payload: List<GetGoogleRouteResult?>

    @SerializedName("status")
    var status: String? = null


    override val isSuccess: Boolean
        get() =// Validate the request was successful.
            route != null && STATUS_OK == status

    // Decoded overview polyline of the first route.
    val route: List<LatLng>?
        get() {
            // The isInitialized check avoids the throw from reading an unset lateinit list. An
            // empty list or a null first entry also gives null.
            if (this::payload.isInitialized && payload.isNotEmpty()) {
                if (payload[0] != null) {
                    // Any exception thrown while decoding is swallowed, so a bad polyline gives
                    // null and makes isSuccess false.
                    try {
                        val res = payload[0]!!
                        return PolyUtil.decode(res.overviewPolyline)
                    } catch (ex: Exception) {
                    }
                }
            }
            return null
        }


    /**
     * Uses the leg's duration_in_traffic value when present and falls back to its plain duration
     * when that is null.
     */
    private fun getLegDuration(res: GetGoogleRouteResult, leg: Int): Long {
        val r = res.legs[leg]
        val durationInTraffic = r.duration_in_traffic
        return if (durationInTraffic != null) {
            durationInTraffic.value
        } else r.duration.value
    }// Traverse the route's legs and sum the time taken.

    /**
     * @return the duration of the route, in seconds.
     */
    val durationInSeconds: Long
        get() {
            val res = payload[0]!!

            // Legs follow the waypoints in order. With both vias the sum is legs 0, 1 and 2. With
            // only via2 it is legs 0 and 1, because via2's leg then sits at index 1. With neither
            // via it is leg 0 alone.
            var duration = getLegDuration(res, 0)
            if (via1 != null) {
                duration += getLegDuration(res, 1)
            }

            if (via2 != null) {
                duration += getLegDuration(res, if (via1 != null) 2 else 1)
            }
            return duration
        }


    /**
     * These getters read back what perform stored; a via left out was stored as null, so its
     * getter returns null.
     */
    val origin: LatLng?
        get() = parameters.getParcelable(ORIGIN)
    val destination: LatLng?
        get() = parameters.getParcelable(DESTINATION)
    val via1: LatLng?
        get() = parameters.getParcelable(VIA1)
    val via2: LatLng?
        get() = parameters.getParcelable(VIA2)
    val routeType: RouteType?
        get() = parameters.getSerializable(ROUTE_TYPE) as RouteType?

    val bounds: LatLngBounds ?
        get() {
            val res = payload[0]!!

            // Gives null when the first route has no bounds; otherwise its south-west and
            // north-east corners are rebuilt as a LatLngBounds.
            val bounds = res.bounds
            return if (bounds != null) {
                LatLngBounds(bounds.southWestLatLng, bounds.northEastLatLng)
            } else null
        }

    companion object {
        private const val ORIGIN = "origin"
        private const val VIA1 = "via1"
        private const val VIA2 = "via2"
        private const val DESTINATION = "destination"
        private const val ROUTE_TYPE = "routeType"
        private const val GOOGLE_ORIGIN = "origin"
        private const val GOOGLE_DESTINATION = "destination"
        private const val GOOGLE_TRAVEL_MODE = "travel_mode"
        private const val GOOGLE_DEPARTURE_TIME = "departure_time"
        private const val GOOGLE_WAYPOINT = "waypoints"
        private const val STATUS_OK = "OK"

        fun perform(origin: LatLng, via1: LatLng?, via2: LatLng?, destination: LatLng, routeType: RouteType?): AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> {

            val parameters = Bundle()
            parameters.putParcelable(ORIGIN, origin)
            parameters.putParcelable(VIA1, via1)
            parameters.putParcelable(VIA2, via2)
            parameters.putParcelable(DESTINATION, destination)
            parameters.putSerializable(ROUTE_TYPE, routeType)

            val query = Bundle()
            // Each point is sent as "latitude,longitude" with six decimals, e.g.
            // "53.100000,-1.200000".
            query.putString(GOOGLE_ORIGIN, String.format(Locale.UK, "%f,%f", origin.latitude, origin.longitude))
            query.putString(GOOGLE_DESTINATION, String.format(Locale.UK, "%f,%f", destination.latitude, destination.longitude))
            query.putString(GOOGLE_TRAVEL_MODE, "driving")
            query.putString(GOOGLE_DEPARTURE_TIME, "now")

            // Waypoints are joined with '|'.
            if (via1 != null) {
                query.putString(GOOGLE_WAYPOINT, String.format(Locale.UK, "%f,%f", via1.latitude, via1.longitude))
            }
            if (via2 != null) {
                // Appends to the via1 entry if present, e.g. "53.100000,-1.200000|53.300000,-1.400000".
                query.putString(GOOGLE_WAYPOINT, if (via1 != null) String.format(Locale.UK, "%s|%f,%f", query.getString(GOOGLE_WAYPOINT), via2.latitude, via2.longitude) else String.format(Locale.UK, "%f,%f", via2.latitude, via2.longitude))
            }

            return Tasks.Builder(GetGoogleRoute::class.java)
                    .setUrl(ApiEndpoints.route)
                    .setParameters(parameters)
                    .setQuery(query)
                    .setMethod(Tasks.Method.GET)
                    .setRetry(false)
                    .execute()
        }
    }
}
