/*
 * Gson reads the lowercase strings "estimated" and "fixed" as the two constants.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

enum class PricingMethod {
    @SerializedName("estimated")
    ESTIMATED,

    @SerializedName("fixed")
    FIXED
}
