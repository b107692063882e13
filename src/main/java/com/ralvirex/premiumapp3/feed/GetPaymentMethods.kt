/*
 * Requests the available payment methods and keeps the parsed GetPaymentMethodsResult. perform
 * records the request Type and an optional credit card id in the parameters bundle, and the query
 * always carries the app-initiated-purchase flag set to true. The getters below read those values
 * back from the inherited parameters, which lets code holding the result tell which kind of
 * request it answers.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetPaymentMethods : BaseClass() {

    @SerializedName("GetPaymentMethodsResult")
    lateinit var payload: GetPaymentMethodsResult

    val isUpdateCards get() = parameters.getSerializable(TYPE) == Type.UPDATE_CARDS
    val is3dsCheck get() = parameters.getSerializable(TYPE) == Type.CHECK_3DS
    val creditCardId get() = parameters.getSerializable(CREDIT_CARD_ID) as Long

    /**
     * True when any returned method is a credit card whose id equals the stored creditCardId; for
     * example an id of 42 matches only a CREDIT_CARD entry with paymentMethodId 42, not another
     * payment type with that id.
     */
    fun hasCreditCardId(): Boolean {
        return payload.content.any {
            (it.paymentType == PaymentMethod.PaymentType.CREDIT_CARD) && (it.paymentMethodId == creditCardId)
        }
    }

    /**
     * An initialised but empty list of methods also counts as a failure.
     */
    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isContentInitialised && payload.content.isNotEmpty()
    }

    /**
     * Kind of request: update the credit cards, get the list, or check 3DS
     */
    enum class Type {
        UPDATE_CARDS,
        GET_LIST,
        CHECK_3DS
    }

    companion object {
        /**
         * Parameters
         */
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"
        private const val TYPE = "TYPE"
        private const val CREDIT_CARD_ID = "creditCardId"

        /**
         * Perform the request
         */
        fun perform(
            type: Type,
            creditCardId: Long? = null
        ): AsyncTask<Void, Void, Tasks.Result<GetPaymentMethods>> {

            val parameters = Bundle().apply {
                putSerializable(TYPE, type)
                putSerializable(CREDIT_CARD_ID, creditCardId)
            }

            val query = Bundle().apply {
                putBoolean(SUPPORT_APP_INITIATED_PURCHASE, true)
            }

            return Tasks.Builder(GetPaymentMethods::class.java)
                .setUrl(ApiEndpoints.getPaymentMethods)
                .setQuery(query)
                .setParameters(parameters)
                .execute()
        }
    }
}
