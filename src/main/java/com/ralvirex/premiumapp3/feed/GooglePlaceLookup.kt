/*
 * Looks up full place details for an address chosen from autocomplete. perform keeps the whole
 * autocomplete entry and the stage type in a pass-back bundle, and sends only the entry's place id
 * as a GET query. Unlike the other requests here, it leaves the retry setting at the builder's
 * default. The JSON "result" object fills mResult, and the getters return the pass-back entry and
 * stage type from parameters.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DetailsAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GooglePlaceLookup : BaseClass() {
    companion object {

        private const val PLACE_ADDRESS = "PARAM_PLACE_ADDRESS"
        private const val STAGE_TYPE = "STAGE_TYPE"
        private const val GOOGLE_PLACE_ID = "placeid"

        fun perform(autocompleteAddress: AutocompleteAddress, stageType: BookingContent.StageType?): AsyncTask<Void, Void, Tasks.Result<GooglePlaceLookup>> {

            // Parameters to pass back
            val passBack = Bundle()
            passBack.putSerializable(PLACE_ADDRESS, autocompleteAddress)
            passBack.putSerializable(STAGE_TYPE, stageType)

            // Create the query
            val query = Bundle()
            // Only the place id goes to the server; the full autocomplete entry comes back through
            // the autocompleteAddress getter.
            query.putString(GOOGLE_PLACE_ID, autocompleteAddress.mPlacesId)
            // Send the payload
            return Tasks.Builder(GooglePlaceLookup::class.java)
                    .setUrl(ApiEndpoints.addressDetail)
                    .setParameters(passBack)
                    .setQuery(query)
                    .setMethod(Tasks.Method.GET)
                    .execute()
        }
    }

    @SerializedName("result")
    lateinit var mResult: DetailsAddress

    @SerializedName("status")
    private var mStatus: String? = null

    val autocompleteAddress: AutocompleteAddress?
        get() = parameters.getSerializable(PLACE_ADDRESS) as AutocompleteAddress?

    val stageType: BookingContent.StageType?
        get() = parameters.getSerializable(STAGE_TYPE) as BookingContent.StageType?

    // Check to see that it has fields that are needed before actually consumed the payload.
    override val isSuccess: Boolean get() {
        // Success depends only on the result having geometry. The status is not checked here, so a
        // result that has geometry passes whatever its status says.
        return this::mResult.isInitialized && mResult.mGeometry != null
    }
}
