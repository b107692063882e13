/*
 * Holds a coverage area read from JSON by Gson: a centre point with a radius, plus an optional
 * polygon region. The nested point and region types keep the raw coordinates and turn them into
 * map LatLng values when asked, so the map code never reads the JSON fields directly.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AgentCoverage : Serializable {
    class GeoPoint : Serializable {
        @SerializedName("Latitude")
        var latitude = 0.0
            private set

        @SerializedName("Longitude")
        var longitude = 0.0
            private set

        fun toLatLng(): LatLng {
            return LatLng(latitude, longitude)
        }
    }

    class GeoRegion : Serializable {
        @SerializedName("Coordinates")
        var coordinates: List<GeoPoint>? = null
            private set

        fun toLatLngList(): List<LatLng>? {
            return coordinates?.map { it.toLatLng() }
        }
    }

    @SerializedName("Centre")
    var centre: GeoPoint? = null
        private set

    @SerializedName("Radius")
    var radius = 0
        private set

    @SerializedName("Region")
    private var region: GeoRegion? = null

    /**
     * Null when the region or its coordinate list is missing; otherwise every read builds a new
     * list.
     */
    val regionList: List<LatLng>?
        get() = region?.toLatLngList()
}
