/*
 * Validates a telephone number. Only the number goes in the request body, while parameters also
 * carries an optional country ID, so the telephone and countryId getters can return both with the
 * result. Any reply that fills payload counts as success, whatever its contents.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class ValidateTelephone : BaseClass() {

    @SerializedName("ValidateTelephoneResult")
    lateinit var payload: ValidateTelephoneResult

    override val isSuccess: Boolean get() {
        return this::payload.isInitialized
    }

    companion object {

        private const val TELEPHONE = "telephone"
        private const val COUNTRY_ID = "countryId"

        fun perform(telephone: String, countryId: String?): AsyncTask<Void, Void, Tasks.Result<ValidateTelephone>> {
            val body = Bundle().apply {
                putString(TELEPHONE, telephone)
            }
            val parameters = Bundle().apply {
                putString(TELEPHONE, telephone)
                // A null countryId is stored as a null entry, and the countryId getter then
                // returns null.
                putString(COUNTRY_ID, countryId)
            }
            return Tasks.Builder(ValidateTelephone::class.java)
                .setUrl(ApiEndpoints.validateTelephone)
                .setBody(body)
                .setParameters(parameters)
                .execute()
        }
    }

    // BUNDLE PARAMETERS
    val countryId: String?
        get() = parameters.getString(COUNTRY_ID)

    /**
     * Falls back to an empty string when parameters holds no telephone entry, so this is never
     * null.
     */
    val telephone: String
        get() = parameters.getString(TELEPHONE, "")
}
