/*
 * Looks up addresses matching a text query near a map position and models the reply read from
 * AppGetAddressesByQueryResult. perform sends the query, latitude and longitude in the body. The
 * query and the filter flag go only into the parameters bundle, which isFilter reads back on the
 * result.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.GetAddressByQueryResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class GetAddressByQuery : BaseClass() {

    @SerializedName("AppGetAddressesByQueryResult")
    lateinit var payload: GetAddressByQueryResult

    val isFilter: Boolean get() = parameters.getBoolean(FILTER)

    override val isSuccess: Boolean get() {
        // Success needs all three: the payload is present, its content is set, and its own success
        // flag is true.
        if (::payload.isInitialized && payload.isContentInitialised() && payload.isSuccess)
            return true
        return false
    }

    companion object {
        private const val QUERY = "query"
        private const val FILTER = "filter"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        fun perform(queryAddress: String, latLng: LatLng, filter: Boolean) : AsyncTask<Void, Void, Tasks.Result<GetAddressByQuery>> {
            val bodyParams = Bundle()
            bodyParams.putString(QUERY, queryAddress)
            bodyParams.putDouble(LATITUDE, latLng.latitude)
            bodyParams.putDouble(LONGITUDE, latLng.longitude)
            // For example, query "cafe" with filter true gives parameters {query: cafe, filter:
            // true}, and the filter flag never reaches the body.
            val parameters = Bundle()
            parameters.putString(QUERY, queryAddress)
            parameters.putBoolean(FILTER, filter)
            return Tasks.Builder(GetAddressByQuery::class.java)
                .setUrl(ApiEndpoints.appGetAddressesByQuery)
                .setBody(bodyParams)
                .setParameters(parameters)
                .execute()
        }
    }
}
