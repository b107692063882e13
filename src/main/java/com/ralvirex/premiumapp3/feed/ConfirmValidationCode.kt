/*
 * Sends a phone number, email address and code to the confirm-validation-code endpoint and models
 * the reply read into payload. perform packs the three values into a Bundle for Tasks.Builder and
 * returns the started AsyncTask. The result is then checked through isSuccess or isIncorrectCode.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeResult
import com.ralvirex.premiumapp3.utils.Tasks

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class ConfirmValidationCode : BaseClass() {

    @SerializedName("ConfirmValidationCodeResult")
    lateinit var payload: ConfirmValidationCodeResult

    override val isSuccess: Boolean get() {
        // Testing isInitialized first means a reply lacking the ConfirmValidationCodeResult key
        // gives false rather than throwing.
        if (::payload.isInitialized && payload.isContentInitialised)
            return true
        return false
    }

    fun isIncorrectCode() : Boolean {
        if (::payload.isInitialized && payload.isStatusError) {
            // Null messages count as size 0, so a null or empty list falls through to false before
            // index 0 is read.
            if (payload.info.messages?.size?:0 > 0)
                if (payload.info.messages!![0].code == "error001")
                    return true
        }
        return false
    }

    companion object {
        private const val PHONE_NUMBER = "telephone"
        private const val EMAIL_ADDRESS = "email"
        private const val CODE = "code"
        fun perform(phoneNumber: String?, emailAddress: String?, code: String?) : AsyncTask<Void, Void, Tasks.Result<ConfirmValidationCode>> {
            val body = Bundle()
            body.putString(PHONE_NUMBER, phoneNumber)
            body.putString(EMAIL_ADDRESS, emailAddress)
            body.putString(CODE, code)
            return Tasks.Builder(ConfirmValidationCode::class.java)
                .setUrl(ApiEndpoints.confirmValidationCode)
                .setBody(body)
                .execute()
        }
    }
}
