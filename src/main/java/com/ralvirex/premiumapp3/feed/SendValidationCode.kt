/*
 * Requests a validation code by posting an optional telephone number and email address to the
 * send-validation-code endpoint. perform builds the request body and hands it to Tasks.Builder,
 * which runs it as an AsyncTask. The reply's SendValidationCodeResult fills payload, and isSuccess
 * later reports only whether that payload arrived.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SendValidationCodeResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class SendValidationCode : BaseClass() {

    @SerializedName("SendValidationCodeResult")
    lateinit var payload: SendValidationCodeResult

    /**
     * Success means only that payload was filled from the reply; its contents are not inspected.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized
    }

    companion object {

        private const val PHONE_NUMBER = "telephone"
        private const val EMAIL_ADDRESS = "email"

        fun perform(phoneNumber: String?, emailAddress: String?): AsyncTask<Void, Void, Tasks.Result<SendValidationCode>> {
            val body = Bundle().apply {
                // A null argument leaves its key out of the body entirely, so a call with both
                // arguments null sends an empty Bundle.
                phoneNumber?.let { phoneNumber ->
                    putString(PHONE_NUMBER, phoneNumber)
                }
                emailAddress?.let {
                    putString(EMAIL_ADDRESS, it)
                }
            }
            return Tasks.Builder(SendValidationCode::class.java)
                .setUrl(ApiEndpoints.sendValidationCode)
                .setBody(body)
                .execute()
        }
    }
}
