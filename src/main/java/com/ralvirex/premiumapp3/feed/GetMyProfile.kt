/*
 * Requests a profile by posting a login token and a fixed appVersion string as the request body,
 * then exposes the parsed GetMyProfileResult. perform builds the body and hands it to
 * Tasks.Builder, which returns the AsyncTask for the request. The response only counts as
 * successful when the payload was filled in and reports both success and a valid profile.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetMyProfileResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetMyProfile : BaseClass() {

    @SerializedName("GetMyProfileResult")
    lateinit var payload: GetMyProfileResult

    /**
     * Reading payload before it is set would throw, so callers can check this first.
     */
    val isPayloadInitialised get() = this::payload.isInitialized

    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isSuccess && payload.isValidProfile
    }

    companion object {
        /**
         * Parameters
         */
        private const val LOGIN_TOKEN = "token"
        private const val APP_VERSION = "appVersion"

        /**
         * Perform the request
         *
         * @param autoLoginToken: login token sent in the request body
         */
        fun perform(autoLoginToken: String): AsyncTask<Void, Void, Tasks.Result<GetMyProfile>> {

            val body = Bundle().apply {
                putString(LOGIN_TOKEN, autoLoginToken)
                putString(APP_VERSION, "33.5.30.6938")
            }
            return Tasks
                .Builder(GetMyProfile::class.java)
                .setUrl(ApiEndpoints.getMyProfile)
                .setBody(body)
                .execute()
        }
    }
}
