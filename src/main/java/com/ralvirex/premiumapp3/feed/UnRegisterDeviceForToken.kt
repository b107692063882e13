/*
 * Unregisters a device token from notifications by posting the token and an app version number to
 * the unregister endpoint through Tasks.Builder. The reply key
 * UnRegisterDeviceForNotificationsResult fills the private payload, which reuses
 * RegisterDeviceResult, and isSuccess combines its presence with that result's own isSuccess flag.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class UnRegisterDeviceForToken : BaseClass() {

    @SerializedName("UnRegisterDeviceForNotificationsResult")
    private lateinit var payload: RegisterDeviceResult

    override val isSuccess: Boolean get() {
        // The && short-circuits, so a missing payload yields false instead of an
        // uninitialized-property exception.
        return this::payload.isInitialized && payload.isSuccess
    }

    companion object {
        private const val DEVICE_TOKEN = "deviceToken"
        private const val APP_VERSION = "appVersion"

        fun perform(deviceToken: String): AsyncTask<Void, Void, Tasks.Result<UnRegisterDeviceForToken>> {

            val body = Bundle().apply {
                putString(DEVICE_TOKEN, deviceToken)
                // The version is a fixed integer sent with every call, not read from the installed
                // package.
                putInt(APP_VERSION, 161938)
            }

            return Tasks.Builder(UnRegisterDeviceForToken::class.java)
                .setUrl(ApiEndpoints.unRegisterDeviceForNotifications)
                .setBody(body)
                .execute()
        }
    }
}
