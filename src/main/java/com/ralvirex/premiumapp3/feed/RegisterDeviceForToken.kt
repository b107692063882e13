/*
 * Registers a device token for notifications: perform posts the token with the app version as an
 * integer, and the reply is read from the RegisterDeviceForNotificationsResult JSON key into a
 * private payload.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class RegisterDeviceForToken : BaseClass() {
    
    @SerializedName("RegisterDeviceForNotificationsResult")
    private lateinit var payload: RegisterDeviceResult
    
    /**
     * Payload is private, so isSuccess is the only view callers get; it is false when the key was
     * missing from the reply.
     */
    override val isSuccess: Boolean get() = this::payload.isInitialized && payload.isSuccessfulRegister
    
    companion object {

        private const val DEVICE_TOKEN = "deviceToken";
        private const val APP_VERSION = "appVersion";

        fun perform(deviceToken: String): AsyncTask<Void, Void, Tasks.Result<RegisterDeviceForToken>> {
            val body = Bundle().apply {
                putString(DEVICE_TOKEN, deviceToken)
                putInt(APP_VERSION, 161938)
            }

            return Tasks.Builder(RegisterDeviceForToken::class.java).setUrl(ApiEndpoints.registerDeviceForNotifications).setBody(body).execute()
        }
    }
}
