/*
 * Sends a phone number and code to the confirmValidationCodeForEmail endpoint and models the reply
 * read into payload from the ConfirmValidationCodeForEmailResult key. perform builds the Bundle
 * body and returns the AsyncTask started by Tasks.Builder. isSuccess and isIncorrectCode then read
 * the payload.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeForEmailResult
import com.ralvirex.premiumapp3.utils.Tasks

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class ConfirmValidationCodeForEmail : BaseClass() {

    @SerializedName("ConfirmValidationCodeForEmailResult")
    lateinit var payload: ConfirmValidationCodeForEmailResult

    override val isSuccess: Boolean get() {
        // Both checks are needed: payload stays uninitialised when the reply lacks its key, and
        // its content may still be unset even when the key is present.
        if (::payload.isInitialized && payload.isContentInitialised)
            return true
        return false
    }

    fun isIncorrectCode() : Boolean {
        if (::payload.isInitialized && payload.isStatusError) {
            if (payload.info.messages?.size?:0 > 0)
                if (payload.info.messages!![0].code == "error001")
                    return true
        }
        return false
    }

    companion object {
        private const val PHONE_NUMBER = "telephone"
        private const val CODE = "code"
        fun perform(phoneNumber: String?, code: String?) : AsyncTask<Void, Void, Tasks.Result<ConfirmValidationCodeForEmail>> {
            val body = Bundle()
            body.putString(PHONE_NUMBER, phoneNumber)
            body.putString(CODE, code)
            return Tasks.Builder(ConfirmValidationCodeForEmail::class.java)
                .setUrl(ApiEndpoints.confirmValidationCodeForEmail)
                .setBody(body)
                .execute()
        }
    }
}
