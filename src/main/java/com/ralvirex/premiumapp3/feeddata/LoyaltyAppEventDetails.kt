/*
 * Immutable reward, price and scheme-type values read from LoyaltyReward, LoyaltyPrice and
 * SchemeType; as a data class it compares by value.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

data class LoyaltyAppEventDetails(
    @SerializedName("LoyaltyReward") val loyaltyReward: Double,
    @SerializedName("LoyaltyPrice") val loyaltyPrice: Double,
    @SerializedName("SchemeType") val loyaltyScheme: Int
)
