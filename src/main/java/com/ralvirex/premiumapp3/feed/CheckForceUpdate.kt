/*
 * Posts the app version to the profile endpoint and parses the GetMyProfileResult reply into
 * payload. isSuccess is true only when that payload was set and itself reports success.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import com.ralvirex.premiumapp3.feeddata.GetMyProfileResult
import com.ralvirex.premiumapp3.utils.Tasks
import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class CheckForceUpdate : BaseClass() {

    companion object {
        private const val APP_VERSION = "appVersion"

        fun perform(): AsyncTask<Void, Void, Tasks.Result<CheckForceUpdate>> {
            val body = Bundle()
            body.putString(APP_VERSION, "33.5.30.6938")

            return Tasks.Builder<CheckForceUpdate>(CheckForceUpdate::class.java)
                    .setUrl(ApiEndpoints.getMyProfile)
                    .setMethod(Tasks.Method.POST)
                    .setBody(body)
                    .execute()
        }
    }

    @SerializedName("GetMyProfileResult")
    lateinit var payload: GetMyProfileResult

    /**
     * Lets callers test for a missing payload before touching it, because reading an unset
     * lateinit throws.
     */
    val isPayloadInitialised: Boolean
        get() = ::payload.isInitialized

    override val isSuccess: Boolean
        get() = isPayloadInitialised && payload.isSuccess
}
