/*
 * Asks the map markers endpoint for favourite points of interest. perform sends a body whose type
 * is POI_FAVOURITES, and the reply's GetMapMarkersResult field maps onto payload as a
 * GetFavouritesResult.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetFavouritesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetFavouriteAddresses : BaseClass() {

    @SerializedName("GetMapMarkersResult")
    lateinit var payload: GetFavouritesResult

    /**
     * The isInitialized check comes first because reading an unset lateinit payload throws;
     * success also needs the content initialised.
     */
    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.isContentInitialised()

    companion object {
        private const val TYPE = "type"
        private const val POI_FAVOURITES = "POI_FAVOURITES"

        fun perform(): AsyncTask<Void, Void, Tasks.Result<GetFavouriteAddresses>> {
            val body = Bundle()
            body.putString(TYPE, POI_FAVOURITES)
            return Tasks.Builder(GetFavouriteAddresses::class.java)
                    .setUrl(ApiEndpoints.getMapMarkers)
                    .setBody(body)
                    .execute()
        }
    }
}
