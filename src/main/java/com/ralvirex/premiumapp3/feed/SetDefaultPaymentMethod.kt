/*
 * Sets the app's default payment method by putting a PaymentMethod into the request body and
 * posting it to the set-default endpoint through Tasks.Builder. The reply's
 * SetAppDefaultPaymentMethodResult lands in payload, and isSuccess needs both that payload and its
 * content to be present.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SetDefaultPaymentResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class SetDefaultPaymentMethod : BaseClass() {

    @SerializedName("SetAppDefaultPaymentMethodResult")
    lateinit var payload: SetDefaultPaymentResult

    override val isSuccess: Boolean get() {
        // The isInitialized check runs first, so payload is never read before it is set, which
        // would throw.
        return this::payload.isInitialized && payload.isContentInitialised
    }

    companion object {

        private const val PAYMENT_TYPE_OBJECT = "paymentMethod"

        fun perform(value: PaymentMethod): AsyncTask<Void, Void, Tasks.Result<SetDefaultPaymentMethod>> {
            val body = Bundle().apply {
                // putSerializable requires PaymentMethod to be Serializable, and it goes in as one
                // object under the paymentMethod key.
                putSerializable(PAYMENT_TYPE_OBJECT, value)
            }
            return Tasks.Builder(SetDefaultPaymentMethod::class.java)
                .setUrl(ApiEndpoints.setAppDefaultPaymentMethod)
                .setBody(body)
                .execute()
        }
    }
}
