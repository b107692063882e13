/*
 * Requests the app preferences and receives them into payload under the GetAppPreferencesResult
 * key. perform sends lastModified only when it is non-empty, and always sends the fixed version
 * string. isSuccess is false until payload is set, then needs initialised content and a successful
 * status.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class AppPreferences : BaseClass() {

    @SerializedName("GetAppPreferencesResult")
    lateinit var payload: AppPreferencesResult

    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful
    }

    companion object {

        private const val LAST_MODIFIED = "lastModified"
        private const val APP_VERSION = "appVersion"

        fun perform(lastModified: String): AsyncTask<Void, Void, Tasks.Result<AppPreferences>> {
            val body = Bundle()

            if (lastModified.isNotEmpty())
                body.putString(LAST_MODIFIED, lastModified)

            // Tells the server which version of the app is asking
            body.putString(APP_VERSION, "33.5.30.6938")

            return Tasks.Builder(AppPreferences::class.java)
                    .setUrl(ApiEndpoints.getAppPreferences)
                    .setBody(body)
                    .execute()
        }
    }
}
