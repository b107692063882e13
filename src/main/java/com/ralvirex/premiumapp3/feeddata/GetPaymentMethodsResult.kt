/*
 * Holds the payment methods list parsed from a response's Content field.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * Get Payment Methods result
 */
class GetPaymentMethodsResult : BaseResult() {
    @SerializedName("Content")
    lateinit var content: ArrayList<GetPaymentMethodsContent>

    /**
     * Guards content, which throws if it is read before being set.
     */
    val isContentInitialised: Boolean
        get() = this::content.isInitialized
}
