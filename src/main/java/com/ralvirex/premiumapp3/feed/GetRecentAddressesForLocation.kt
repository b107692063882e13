/*
 * Requests recent addresses near a given location by posting its latitude and longitude as doubles
 * in the request body. The response is read from the GetAppRecentsForLocationResult key into the
 * same GetRecentAddressesResult type that GetRecentAddresses uses.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetRecentAddressesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class GetRecentAddressesForLocation : BaseClass() {

    @SerializedName("GetAppRecentsForLocationResult")
    lateinit var payload: GetRecentAddressesResult

    /**
     * Success only means the payload was parsed; an empty result inside it still passes this
     * check.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized
    }

    companion object {
        /**
         * Parameters
         */
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        /**
         * Perform the request
         */
        fun perform(currentLocation: LatLng): AsyncTask<Void, Void, Tasks.Result<GetRecentAddressesForLocation>> {

            val body = Bundle().apply {
                putDouble(LATITUDE, currentLocation.latitude)
                putDouble(LONGITUDE, currentLocation.longitude)
            }

            return Tasks
                .Builder(GetRecentAddressesForLocation::class.java)
                .setUrl(ApiEndpoints.getAppRecentsForLocation)
                .setBody(body)
                .execute()
        }
    }
}
