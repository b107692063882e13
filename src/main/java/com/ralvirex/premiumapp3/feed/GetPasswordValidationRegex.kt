/*
 * Requests the password validation rules, optionally for a given email, and keeps the parsed
 * GetPasswordValidationRegexResult. perform puts the email into both the query and the parameters
 * bundle. Both bundles stay empty when the email is null or the call comes from an instrumented
 * test.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetPasswordValidationRegexResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetPasswordValidationRegex : BaseClass() {

    @SerializedName("GetPasswordValidationRegexResult")
    lateinit var payload: GetPasswordValidationRegexResult

    /**
     * The isInitialized check comes first so the && stops before payload is read; the payload's
     * content must also have been set.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised
    }

    companion object {
        /**
         * Parameters
         */
        private const val EMAIL = "email"

        /**
         * Perform the request
         *
         * @param email: sent only when not null
         */
        fun perform(email: String?): AsyncTask<Void, Void, Tasks.Result<GetPasswordValidationRegex>> {

            val parameters = Bundle()
            if (!Tasks.isApiAccessFromInstrumentedTest()) {
                email?.let { parameters.putString(EMAIL, it) }
            }

            val query = Bundle()
            if (!Tasks.isApiAccessFromInstrumentedTest()) {
                email?.let { query.putString(EMAIL, it) }
            }

            return Tasks.Builder(GetPasswordValidationRegex::class.java)
                .setUrl(ApiEndpoints.getPasswordValidationRegex)
                .setQuery(query)
                .setParameters(parameters)
                .execute()
        }
    }

    /**
     * Returns an empty string when no email was stored, as in the null and instrumented-test cases
     * above.
     */
    val email: String get() = parameters.getString(EMAIL, "")
}
