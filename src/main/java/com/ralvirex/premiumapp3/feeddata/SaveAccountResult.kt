/*
 * Returns the saved payment method's id from "Content", or 0 when the key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveAccountResult : BaseResult() {
    @SerializedName("Content")
    var paymentMethodId: Long = 0
}
