/*
 * Checks a non-purse booking account by posting its identifier and password to the validation
 * endpoint, passing the same Bundle as both body and parameters. The reply fills payload. The
 * accountId, password and accountName getters expose the submitted values and the returned name to
 * whoever handles the result.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.ValidateAccountResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class ValidateAccount : BaseClass() {

    @SerializedName("ValidateNonPurseBookingAccountResult")
    lateinit var payload: ValidateAccountResult

    override val isSuccess: Boolean get() {
        // Success requires a returned account name as well as a successful status, so a successful
        // status with no name still counts as failure.
        return this::payload.isInitialized && payload.accountName != null && payload.isStatusSuccessful
    }

    companion object {

        private const val ACCOUNT_ID = "cabExchangeIdentifier"
        private const val ACCOUNT_PASSWORD = "password"

        fun perform(accountId: String, password: String): AsyncTask<Void, Void, Tasks.Result<ValidateAccount>> {
            val body = Bundle().apply {
                putString(ACCOUNT_ID, accountId)
                putString(ACCOUNT_PASSWORD, password)
            }
            // Because body is also passed as parameters, the accountId and password getters return
            // exactly what was sent.
            return Tasks.Builder(ValidateAccount::class.java)
                .setUrl(ApiEndpoints.validateNonPurseBookingAccount)
                .setBody(body)
                .setParameters(body)
                .execute()
        }
    }

    // BUNDLE PARAMETERS
    val accountId: String?
        get() = parameters.getString(ACCOUNT_ID)
    val password: String?
        get() = parameters.getString(ACCOUNT_PASSWORD)

    /**
     * Reading this before payload is set throws, so check isSuccess first.
     */
    val accountName: String?
        get() = payload.accountName
}
