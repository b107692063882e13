/*
 * Builds and starts a GET request for place autocomplete predictions, and also serves as the type
 * the response is parsed into. The companion's perform turns the search text, an optional location
 * and an optional country code into a query bundle and hands it to Tasks.Builder. The predictions
 * and status fields are then filled from the JSON keys named in their annotations, and isSuccess
 * checks the two together.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import app.api.ApiEndpoints
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import common.geo.GeoUtils
import java.util.Locale

class AutocompleteLookup:BaseClass() {
    @SerializedName("predictions")
    var mPredictions: List<AutocompleteAddress>? = null
    @SerializedName("status")
    var mStatus: String? = null
    /**
     * Both must hold, so a response with status OK but no predictions array still counts as a
     * failure.
     */
    override val isSuccess: Boolean
        get() = mPredictions != null && mStatus == OK_STATUS

    companion object {
        private const val OK_STATUS = "OK"
        private const val GOOGLE_SEARCH_RADIUS = 1000
        private const val GOOGLE_LANG_PARAM = "language"
        private const val GOOGLE_COMPONENTS_PARAM = "components"
        private const val GOOGLE_COMPONENTS_COUNTRY_ARG = "country:%s"
        private const val GOOGLE_INPUT_PARAM = "input"
        private const val GOOGLE_LOCATION_PARAM = "location"
        private const val GOOGLE_RADIUS_PARAM = "radius"

        fun perform(input: String?, location: LatLng?, countryCode: String?): AsyncTask<Void, Void, Tasks.Result<AutocompleteLookup>> {
            val body = Bundle()
            val locale = Locale.getDefault()
            body.putString(GOOGLE_LANG_PARAM, locale.language)
            body.putString(GOOGLE_INPUT_PARAM, input)
            if (!GeoUtils.isNullLocation(location)) {
                // Locale.UK keeps a dot as the decimal separator whatever the device locale, so
                // 51.5 and -0.12 become "51.500000,-0.120000".
                val sb = String.format(
                        Locale.UK,
                        "%f,%f",
                        location!!.latitude,
                        location.longitude)
                body.putString(GOOGLE_LOCATION_PARAM, sb)
                // The search radius of 1000 is sent only together with a location, never on its
                // own.
                body.putInt(GOOGLE_RADIUS_PARAM, GOOGLE_SEARCH_RADIUS)
            }
            if (countryCode != null) {
                // A code such as "gb" becomes "country:gb"; with a null code the components key is
                // left out of the query.
                val country = String.format(
                        GOOGLE_COMPONENTS_COUNTRY_ARG,
                        countryCode)
                body.putString(GOOGLE_COMPONENTS_PARAM, country)
            }
            return Tasks.Builder<AutocompleteLookup>(
                    AutocompleteLookup::class.java)
                    .setUrl(ApiEndpoints.autocomplete)
                    .setMethod(Tasks.Method.GET)
                    .setQuery(body)
                    .execute()
        }
    }
}
