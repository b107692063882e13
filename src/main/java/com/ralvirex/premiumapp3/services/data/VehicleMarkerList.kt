package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.GetVehicleMarkersResult
import com.ralvirex.premiumapp3.feeddata.VehicleMarker
import common.geo.GeoUtils

/**
 * The vehicles a GetVehicleMarkers answer gave around one point for one vehicle specification,
 * with the request that asked for them and the ETA state worked out from them.
 */
class VehicleMarkerList(
    val time: Long,
    val latLng: LatLng?,
    content: GetVehicleMarkersResult.VehicleMarkersContent?,
    val vehicleSpecificationId: Int,
    val numberOfVehicles: Int,
    private val isNational: Boolean,
    val includeEta: Boolean,
    val radius: Int,
    var state: State
) {
    enum class State {
        STALE, LOADING, GOOGLE_ETA, GHOST_ETA, NO_VEHICLES;

        val isLoadingOrStale: Boolean
            get() = this == STALE || this == LOADING
    }

    /** Null when the answer carried no list. */
    val vehicleMarkers: MutableList<VehicleMarker>? = content?.vehicleMarkers?.toMutableList()

    /** Seconds by road from the nearest vehicle to the pickup, once a route gave it. */
    var routeEta: Long? = null

    /** Set when the booking goes to a vendor outside the local area. */
    fun isNationalZone(): Boolean = isNational

    /** The vehicles within radius metres of the point asked about. */
    fun getInRangeVehicleMarkers(): List<VehicleMarker> =
        vehicleMarkers?.filter { GeoUtils.isWithinMetres(latLng, it.vehicleLatLng, radius) } ?: emptyList()
}
