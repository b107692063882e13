/*
 * Sends a reverse-geocode request for one coordinate and returns the caller's context with the
 * response. perform fills two bundles. The pass-back bundle holds the coordinate, the stage type
 * and the GPS flag. The query bundle holds the device language and a "lat,lng" string. Both go to
 * Tasks.Builder as a GET that is not retried. The getters read the pass-back values from
 * parameters under the same keys, and isSuccess decides whether the JSON "status" and "results"
 * fields can be used.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale

class GetReverseGeocode : BaseClass() {

    companion object {

        private const val IS_GPS = "PARAM_IS_GPS"
        private const val LANG = "language"
        private const val LATLNG = "latlng"
        private const val STAGE_TYPE = "PARAM_STAGE_TYPE"
        private const val OK_STATUS = "OK"

        fun perform(latLng: LatLng?, stageType: BookingContent.StageType?, isGPS: Boolean): AsyncTask<Void, Void, Tasks.Result<GetReverseGeocode>> {

            // Parameters to pass back
            val passBack = Bundle()
            passBack.putBoolean(IS_GPS, isGPS)
            passBack.putParcelable(LATLNG, latLng)
            passBack.putSerializable(STAGE_TYPE, stageType)
            // Create the query
            val query = Bundle()
            query.putString(LANG, Locale.getDefault().language)
            // Locale.UK keeps the decimal separator a dot whatever the device locale, and %f
            // prints six decimals, so 51.5 and -0.12 become "51.500000,-0.120000".
            val latLngParam = String.format(Locale.UK, "%f,%f", latLng?.latitude, latLng?.longitude)
            query.putString(LATLNG, latLngParam)
            // Send the payload
            return Tasks.Builder(GetReverseGeocode::class.java)
                    .setUrl(ApiEndpoints.geocode)
                    .setParameters(passBack)
                    .setQuery(query)
                    .setMethod(Tasks.Method.GET)
                    .setRetry(false)
                    .execute()
        }
    }
    @SerializedName("status")
    var mStatus: String? = null

    @SerializedName("results")
    lateinit var mResults: List<GeocodeAddress>

    val latLng: LatLng?
        get() = parameters.getParcelable(LATLNG)

    val stageType: BookingContent.StageType?
        get() = parameters.getSerializable(STAGE_TYPE) as BookingContent.StageType?

    val isGPS: Boolean
        get() = parameters.getBoolean(IS_GPS)

    // Check to see that it has fields that are needed before actually consumed the payload.
    public override val isSuccess: Boolean get() {
        // Success needs a results list set from the response and a status exactly equal to "OK".
        // Any other status fails, even when results are present.
        return this::mResults.isInitialized && mStatus == OK_STATUS
    }
}
