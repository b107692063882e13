/*
 * Sends a password change as a POST and also serves as the type its response is parsed into.
 * perform puts the new password hash, the clear new password and the old password in the body. The
 * reply under SaveProfileResult lands in payload, which isSuccess and isIncorrectPassword both
 * read only after checking that it was set, because reading an unset lateinit throws.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import com.ralvirex.premiumapp3.feeddata.ChangePasswordResult
import com.ralvirex.premiumapp3.utils.Tasks
import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class ChangePassword : BaseClass() {

    companion object {
        private const val PASSWORD_HASH = "password"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val OLD_PASSWORD = "oldPassword"
        private const val PASSWORD_ERROR_CODE = "warning004"

        fun perform(hashPassword: String, clearPassword: String, oldPassword: String): AsyncTask<Void, Void, Tasks.Result<ChangePassword>> {
            val body = Bundle()
            body.putString(PASSWORD_HASH, hashPassword)
            body.putString(CLEAR_PASSWORD, clearPassword)
            body.putString(OLD_PASSWORD, oldPassword)

            return Tasks.Builder<ChangePassword>(ChangePassword::class.java)
                    .setUrl(ApiEndpoints.saveProfileCopy)
                    .setMethod(Tasks.Method.POST)
                    .setBody(body)
                    .execute()
        }
    }

    @SerializedName("SaveProfileResult")
    lateinit var payload: ChangePasswordResult

    val isIncorrectPassword: Boolean
        get() {
            // Only a warning status whose first message carries the code warning004 counts as a
            // wrong password; later messages are not inspected.
            if (this::payload.isInitialized && payload.isStatusWarning) {
                val warnings = payload.info.messages
                val warningCode: String?
                if (warnings != null && !warnings.isEmpty()) {
                    warningCode = warnings[0]?.code
                    if (warningCode != null && warningCode == PASSWORD_ERROR_CODE) {
                        return true
                    }
                }
            }
            return false
        }
    /**
     * A warning status fails the call even when content is true, so a wrong old password never
     * reports success.
     */
    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.content && !payload.isStatusWarning
}
