/*
 * Asks the server whether an email address is already in use by posting it to the validate-email
 * endpoint, keeping a copy in parameters for the email getter. isSuccess is true only when the
 * reply's content exists and says no user has that address, so an address already taken counts as
 * failure.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class ValidateEmailAddress : BaseClass() {

    @SerializedName("ValidateEmailAddressResult")
    lateinit var payload: ValidateEmailAddressResult

    override val isSuccess: Boolean get() {
        // For example, a reply where userExists is true gives false here, and so does a reply with
        // no content at all.
        return isContentInitialised() && !payload.content.userExists
    }

    /**
     * This guards payload access, so content is read only after both payload and its content
     * exist.
     */
    fun isContentInitialised(): Boolean {
        return this::payload.isInitialized && payload.isContentInitialised
    }

    companion object {

        private const val EMAIL_ADDRESS = "emailAddress"

        fun perform(emailAddress: String): AsyncTask<Void, Void, Tasks.Result<ValidateEmailAddress>> {
            val body = Bundle().apply {
                putString(EMAIL_ADDRESS, emailAddress)
            }
            // This is a separate Bundle from the body, so the request body and the values kept for
            // the result do not share one object.
            val parameters = Bundle().apply {
                putString(EMAIL_ADDRESS, emailAddress)
            }
            return Tasks.Builder(ValidateEmailAddress::class.java)
                .setUrl(ApiEndpoints.validateEmailAddress)
                .setBody(body)
                .setParameters(parameters)
                .execute()
        }
    }

    // BUNDLE PARAMETERS
    val email: String
        get() = parameters.getString(EMAIL_ADDRESS, "")
}
