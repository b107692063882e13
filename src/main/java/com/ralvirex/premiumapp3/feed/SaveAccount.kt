/*
 * Saves a non-purse booking account: perform posts the agent identifier, password and account name
 * with fixed flags, and the reply is parsed from the SaveNonPurseBookingAccountResult key.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SaveAccountResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class SaveAccount : BaseClass() {
    
    @SerializedName("SaveNonPurseBookingAccountResult")
    lateinit var payload: SaveAccountResult
    
    /**
     * A payment method id of 0 counts as failure even when the status is successful, so a reply
     * needs both a nonzero id and a successful status.
     */
    override val isSuccess: Boolean get() = this::payload.isInitialized && payload.paymentMethodId != 0L && payload.isStatusSuccessful
    
    companion object {
        private const val ACCOUNT_AGENT_ID = "cabExchangeIdentifer"
        private const val ACCOUNT_PASSWORD = "password"
        private const val ACCOUNT_NAME = "accountName"
        private const val IS_PURSE_ACCOUNT = "isPurseAccount"
        private const val BOOKING_ACCOUNT_ID = "bookingAccountId"
        private const val ACCOUNT_ID = "accountId"
        
        fun perform(agentId: String, password: String, name: String): AsyncTask<Void, Void, Tasks.Result<SaveAccount>> {
            val body = Bundle().apply {
                putString(ACCOUNT_AGENT_ID, agentId)
                putString(ACCOUNT_PASSWORD, password)
                putString(ACCOUNT_NAME, name)
                // Always sent as a non-purse account with both ids zero; callers cannot change
                // these through perform.
                putBoolean(IS_PURSE_ACCOUNT, false)
                putInt(BOOKING_ACCOUNT_ID, 0)
                putInt(ACCOUNT_ID, 0)
            }
            return Tasks.Builder(SaveAccount::class.java).setUrl(ApiEndpoints.saveNonPurseBookingAccount).setBody(body).execute()
        }
    }
}
