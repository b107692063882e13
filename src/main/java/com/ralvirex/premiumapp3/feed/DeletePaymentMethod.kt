/*
 * Requests deletion of a saved payment method by sending the whole PaymentMethod object in the
 * body under the paymentMethod key. It models the reply read from AppDeletePaymentMethodResult,
 * and perform returns the AsyncTask started by Tasks.Builder.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.DeletePaymentResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class DeletePaymentMethod : BaseClass() {

    @SerializedName("AppDeletePaymentMethodResult")
    lateinit var payload: DeletePaymentResult

    override val isSuccess: Boolean get() {
        if (::payload.isInitialized && payload.isContentInitialised)
            return true
        return false
    }

    companion object {
        private const val PAYMENT_TYPE_OBJECT = "paymentMethod"
        fun perform(method: PaymentMethod?) : AsyncTask<Void, Void, Tasks.Result<DeletePaymentMethod>> {
            val body = Bundle()
            // putSerializable only compiles if PaymentMethod is Serializable; a null method is
            // stored as a null value under the key.
            body.putSerializable(PAYMENT_TYPE_OBJECT, method)
            return Tasks.Builder(DeletePaymentMethod::class.java)
                .setUrl(ApiEndpoints.appDeletePaymentMethod)
                .setBody(body)
                .execute()
        }
    }
}
