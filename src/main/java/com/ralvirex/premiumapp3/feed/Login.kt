/*
 * Signs a user in: perform posts the username, password and a fixed app version, and puts the
 * autoSignIn flag in a separate parameters bundle rather than the request body. The parsed reply
 * reports isSuccess only when payload was deserialised, its content is set and its status is
 * successful.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class Login : BaseClass() {

    @SerializedName("LoginResult")
    lateinit var payload: LoginResult

    /**
     * Reads the flag that perform stored under the same key in the parameters bundle; false when
     * that key is absent.
     */
    val isAutoSignIn: Boolean
        get() = parameters.getBoolean(AUTO_SIGN_IN, false)

    val isPayloadInitialised: Boolean
        get() = this::payload.isInitialized

    override val isSuccess: Boolean get() = (this::payload.isInitialized) && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {

        private const val USERNAME = "userName";
        private const val PASSWORD = "password";
        private const val APP_VERSION = "appVersion";
        private const val AUTO_SIGN_IN = "autoSignIn"

        fun perform(username: String, password: String, autoSignIn: Boolean): AsyncTask<Void, Void, Tasks.Result<Login>> {
            val body = Bundle().apply {
                putString(USERNAME, username)
                putString(PASSWORD, password)
                putString(APP_VERSION, "33.5.30.6938")
            }
            val parameters = Bundle().apply {
                putBoolean(AUTO_SIGN_IN, autoSignIn)
            }

            return Tasks.Builder(Login::class.java).setUrl(ApiEndpoints.login).setBody(body).setParameters(parameters).execute()
        }
    }
}
