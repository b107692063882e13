/*
 * Asks the server whether registration is switched off: perform posts an empty body, and Gson maps
 * the reply's named JSON key onto payload.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.IsPremiumAppV4EnabledInRegistrationResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class IsPremiumAppV4EnabledInRegistration : BaseClass() {

    @SerializedName("IsPremiumAppV4EnabledInRegistrationResult")
    lateinit var payload: IsPremiumAppV4EnabledInRegistrationResult

    /**
     * True only for a successful reply whose content is explicitly false; a null content fails
     * isSuccess, so it gives false rather than true.
     */
    val isDisabled: Boolean
        get() = (isSuccess) && (payload.content == false)

    override val isSuccess: Boolean get() = this::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    companion object {
        fun perform(): AsyncTask<Void, Void, Tasks.Result<IsPremiumAppV4EnabledInRegistration>> {
            val body = Bundle()
            return Tasks.Builder(IsPremiumAppV4EnabledInRegistration::class.java).setUrl(ApiEndpoints.isPremiumAppV4EnabledInRegistration).setBody(body).execute()
        }
    }
}
