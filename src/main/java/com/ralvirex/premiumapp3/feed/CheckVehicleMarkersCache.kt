package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The result of a vehicle marker cache lookup, posted on a hit and on a miss. On a miss the
 * subscriber asks GetVehicleMarkers with the same values and caches its answer.
 */
class CheckVehicleMarkersCache(
    val pickupLatLng: LatLng,
    val vehicleSpecification: Int,
    val includeEta: Boolean,
    val radius: Int,
    val numberOfVehicles: Int,
    private val _result: VehicleMarkerList?
) : BaseClass() {
    override val isSuccess: Boolean
        get() = _result != null

    /** Throws on a miss, so check isSuccess first. */
    val result: VehicleMarkerList
        get() = _result!!

    class BackgroundTask(val pickupLatLng: LatLng, val vehicleSpecification: Int, val includeEta: Boolean, val radius: Int, val numberOfVehicles: Int) : Tasks.BackgroundTask<VehicleMarkerList>() {
        override fun doInBackground(vararg params: Void?): VehicleMarkerList? =
            checkCache(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles)

        override fun onPostExecute(result: VehicleMarkerList?) {
            EventBus.post(CheckVehicleMarkersCache(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles, result))
        }
    }

    private class MarkersWrapper(val markers: VehicleMarkerList) {
        val time: Long = System.currentTimeMillis()
    }

    companion object {
        /**
         * Half the one-minute marker refresh, so a scheduled refresh always finds the cached list
         * expired and asks the server again.
         */
        private const val TIME_TOLERANCE = 30 * 1000
        // Keeps at most 50 lists, dropping the oldest first
        private val cache: MutableSet<MarkersWrapper> = Collections.newSetFromMap(object : LinkedHashMap<MarkersWrapper, Boolean>() {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<MarkersWrapper, Boolean>): Boolean = size > 50
        })
        private val lock = Any()

        fun perform(pickupLatLng: LatLng, vehicleSpecification: Int, includeEta: Boolean, radius: Int, numberOfVehicles: Int): AsyncTask<Void, Void, VehicleMarkerList> =
            BackgroundTask(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles).execute()

        private fun VehicleMarkerList.isFor(latLng: LatLng?, vehicleSpecification: Int, includeEta: Boolean, radius: Int, numberOfVehicles: Int) =
            this.latLng == latLng && vehicleSpecificationId == vehicleSpecification && this.includeEta == includeEta &&
                    this.radius == radius && this.numberOfVehicles == numberOfVehicles

        private fun checkCache(pickupLatLng: LatLng, vehicleSpecification: Int, includeEta: Boolean, radius: Int, numberOfVehicles: Int): VehicleMarkerList? {
            val now = System.currentTimeMillis()
            synchronized(lock) {
                return cache.firstOrNull {
                    it.markers.isFor(pickupLatLng, vehicleSpecification, includeEta, radius, numberOfVehicles) && Math.abs(it.time - now) < TIME_TOLERANCE
                }?.markers
            }
        }

        /** Replaces any list cached for the same request. */
        fun addToCache(vehicleMarkerList: VehicleMarkerList) {
            synchronized(lock) {
                with(vehicleMarkerList) { cache.removeAll { it.markers.isFor(latLng, vehicleSpecificationId, includeEta, radius, numberOfVehicles) } }
                cache.add(MarkersWrapper(vehicleMarkerList))
            }
        }
    }
}
