/*
 * Asks the server to send a password email to one address and reads the reply. perform posts only
 * the email. isSuccess needs the content flag without a warning status, and isNoAccountWithEmail
 * reads the info code instead.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SendPasswordEmailResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class SendPasswordEmail : BaseClass() {
    /* Result Payload */
    @SerializedName("SendPasswordEmailResult")
    lateinit var payload: SendPasswordEmailResult

    override val isSuccess: Boolean get() =
        ::payload.isInitialized && payload.content &&
                !payload.isStatusWarning

    /**
     * Unlike isSuccess, this ignores the warning status. It is true whenever payload and its info
     * exist and the info code equals warning001, and false otherwise, including for a null code.
     */
    val isNoAccountWithEmail: Boolean
        get() {
            var res = false
            if (::payload.isInitialized && payload.isInfoInitialised) {
                val code = payload.info.code
                if (code != null && code == WARNING_CODE)
                    res = true
            }
            return res
        }

    companion object {
        private const val EMAIL_ADDRESS = "email"
        private const val WARNING_CODE = "warning001"

        fun perform(emailAddress: String): AsyncTask<Void, Void, Tasks.Result<SendPasswordEmail>> {
            val body = Bundle()
            body.putString(EMAIL_ADDRESS, emailAddress)
            return Tasks.Builder(SendPasswordEmail::class.java)
                .setUrl(ApiEndpoints.sendPasswordEmail)
                .setBody(body)
                .execute()
        }
    }
}
