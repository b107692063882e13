/*
 * Requests the vehicle markers around a pickup point and keeps the request's inputs so the
 * response can be matched against them. perform writes the same coordinates, radius, ETA flag,
 * vehicle specification and vehicle count into both the query and the pass-back bundle. It then
 * stamps both with one timestamp. The getters read those values back from parameters, so a handler
 * can see which position, radius and time a response answers. isSuccess requires the
 * "GetVehicleMarkersResult" object to be present and to report its content as initialised.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetVehicleMarkersResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class GetVehicleMarkers : BaseClass() {

    companion object {

        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val TIME = "time"
        private const val VEHICLE_SPECIFICATION = "vehicleSpecification"
        private const val RADIUS = "radius"
        private const val NUMBER = "number"
        private const val INCLUDE_ETA = "includeEta"

        fun perform(pickupLatLng: LatLng, vehicleSpec: Int, isIncludeETA: Boolean, pickupRadius: Int, numberOfVehicles: Int):
                AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>> {
            // Parameters to pass back
            val parameters = Bundle()
            parameters.putDouble(LATITUDE, pickupLatLng.latitude)
            parameters.putDouble(LONGITUDE, pickupLatLng.longitude)
            parameters.putInt(RADIUS, pickupRadius)
            parameters.putBoolean(INCLUDE_ETA, isIncludeETA)
            parameters.putInt(VEHICLE_SPECIFICATION, vehicleSpec)
            parameters.putInt(NUMBER, numberOfVehicles)

            // Query
            val query = Bundle()
            query.putDouble(LATITUDE, pickupLatLng.latitude)
            query.putDouble(LONGITUDE, pickupLatLng.longitude)
            query.putBoolean(INCLUDE_ETA, isIncludeETA)
            query.putInt(NUMBER, numberOfVehicles)
            query.putInt(RADIUS, pickupRadius)
            query.putInt(VEHICLE_SPECIFICATION, vehicleSpec)
            // The current time is read once into the query and then copied into the pass-back
            // bundle. This way the request and the time getter hold the identical millisecond
            // value, whereas two separate System.currentTimeMillis calls could differ.
            query.putLong(TIME, System.currentTimeMillis())
            parameters.putLong(TIME, query.getLong(TIME))

            return Tasks.Builder(GetVehicleMarkers::class.java)
                    .setUrl(ApiEndpoints.getVehicleMarkers)
                    .setQuery(query)
                    .setParameters(parameters)
                    .execute()
        }
    }

    @SerializedName("GetVehicleMarkersResult")
    lateinit var payload: GetVehicleMarkersResult

    /**
     * The point is rebuilt from two doubles because the pass-back bundle stores latitude and
     * longitude as plain numbers, not as a LatLng.
     */
    val latLng: LatLng
        get() = LatLng(parameters.getDouble(LATITUDE), parameters.getDouble(LONGITUDE))

    val time: Long
        get() = parameters.getLong(TIME)

    val vehicleSpecification: Int
        get() = parameters.getInt(VEHICLE_SPECIFICATION)

    val radius: Int
        get() = parameters.getInt(RADIUS)

    val numberOfVehicles: Int
        get() = parameters.getInt(NUMBER)

    val isIncludeETA: Boolean
        get() = parameters.getBoolean(INCLUDE_ETA)

    // Check to see that it has fields that are needed before actually consumed the payload.
    public override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised
    }
}
