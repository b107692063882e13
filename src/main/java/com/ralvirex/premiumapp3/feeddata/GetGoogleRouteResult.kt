package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * One route of a Directions answer from the Route lookup: its overview line, legs and bounds.
 */
class GetGoogleRouteResult {
    @SerializedName("overview_polyline")
    lateinit var polyline: Polyline

    /**
     * One leg per stretch: origin to the first waypoint, on to the next, and to the destination.
     */
    @SerializedName("legs")
    var legs: List<Leg> = emptyList()

    @SerializedName("bounds")
    var bounds: Bounds? = null

    /**
     * The encoded line; throws when the answer had none.
     */
    val overviewPolyline: String
        get() = polyline.points

    class Polyline {
        @SerializedName("points")
        lateinit var points: String
    }

    class Leg {
        @SerializedName("duration")
        lateinit var duration: Duration

        /**
         * Sent only for driving routes with a departure time.
         */
        @SerializedName("duration_in_traffic")
        var duration_in_traffic: Duration? = null
    }

    class Duration {
        /**
         * Seconds.
         */
        @SerializedName("value")
        var value: Long = 0
    }

    class Bounds {
        @SerializedName("southwest")
        lateinit var southwest: Point

        @SerializedName("northeast")
        lateinit var northeast: Point

        val southWestLatLng: LatLng
            get() = southwest.latLng

        val northEastLatLng: LatLng
            get() = northeast.latLng
    }

    class Point {
        @SerializedName("lat")
        var lat: Double = 0.0

        @SerializedName("lng")
        var lng: Double = 0.0

        val latLng: LatLng
            get() = LatLng(lat, lng)
    }
}
