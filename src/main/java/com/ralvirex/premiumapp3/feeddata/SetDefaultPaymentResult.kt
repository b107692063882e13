/*
 * Response wrapping a PaymentMethod as Content; check isContentInitialised before reading content,
 * because the lateinit property throws when unset.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SetDefaultPaymentResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: PaymentMethod

    val isContentInitialised: Boolean
        get() = ::content.isInitialized

}
