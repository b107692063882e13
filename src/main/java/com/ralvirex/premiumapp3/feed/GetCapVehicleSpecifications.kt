/*
 * Fetches the vehicle specifications for an account. perform sends capAccountId, a target agent
 * value and an active flag in the body, repeats capAccountId in the query bundle, and runs a
 * Tasks.Builder task typed to this class. The result is read through payload or
 * capVehicleSpecifications, but only after isSuccess passes.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetCapVehicleSpecifications : BaseClass() {

    /**
     * The JSON key here is GetAppVehicleSpecificationsResult, not one matching the class name.
     */
    @SerializedName("GetAppVehicleSpecificationsResult")
    lateinit var payload: CapVehicleSpecificationsResult

    val capAccountId: Long
        get() = parameters.getLong(CAP_ACCOUNT_ID)

    /**
     * This reads straight through payload, so calling it before payload is set throws
     * UninitializedPropertyAccessException.
     */
    val capVehicleSpecifications: ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>
        get() = payload.capVehicleSpecifications

    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised && payload.capVehicleSpecifications.isNotEmpty() && payload.isStatusSuccessful

    companion object {

        /**
         * Public, unlike the other keys, so code outside this class can use the same key.
         */
        const val CAP_ACCOUNT_ID = "capAccountId"

        private const val TARGET_AGENT_ID = "targetAgentId"
        private const val ACTIVE = "active"

        fun perform(capAccountId: Long): AsyncTask<Void, Void, Tasks.Result<GetCapVehicleSpecifications>> {

            val body = Bundle().apply {
                putLong(CAP_ACCOUNT_ID, capAccountId)
                putString(TARGET_AGENT_ID, "TARGET_AGENT_ID_PLACEHOLDER")
                putBoolean(ACTIVE, true)
            }

            // Only capAccountId is repeated in the query bundle, which the capAccountId getter
            // reads back.
            val queryParameters = Bundle().apply {
                putLong(CAP_ACCOUNT_ID, capAccountId)
            }

            val builder = Tasks.Builder(GetCapVehicleSpecifications::class.java).setUrl(ApiEndpoints.getAppVehicleSpecifications).setBody(body)
                .setParameters(queryParameters)

            return builder.execute()
        }
    }
}
