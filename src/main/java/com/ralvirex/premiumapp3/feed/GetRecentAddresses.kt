/*
 * Requests recent addresses by posting a count of 5 in the request body, and keeps the parsed
 * GetRecentAddressesResult read from the GetAppRecentsResult key.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetRecentAddressesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetRecentAddresses : BaseClass() {

    @SerializedName("GetAppRecentsResult")
    lateinit var payload: GetRecentAddressesResult

    /**
     * Any parsed payload counts as success; nothing inside it is checked here.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized
    }

    companion object {
        /**
         * Parameters
         */
        private const val COUNT = "count"
        /**
         * Sent as text through putString, not as an Int.
         */
        private const val COUNT_VALUE = "5"

        /**
         * Perform the request
         */
        fun perform(): AsyncTask<Void, Void, Tasks.Result<GetRecentAddresses>> {

            val body = Bundle().apply {
                putString(COUNT, COUNT_VALUE)
            }

            return Tasks
                .Builder(GetRecentAddresses::class.java)
                .setUrl(ApiEndpoints.getAppRecents)
                .setBody(body)
                .execute()
        }
    }
}
