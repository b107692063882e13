/*
 * Groups the price figures read from a response: a price that defaults to 0.0, optional lower and
 * upper bounds, matching original-price figures, and pre-authorisation and completed amounts, all
 * nullable.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class DisplayPrice {
	@SerializedName("OriginalPrice") var originalPrice: Double? = null
	@SerializedName("OriginalPriceLower") var originalPriceLower: Double? = null
	@SerializedName("OriginalPriceUpper") var originalPriceUpper: Double? = null
	@SerializedName("Price") var price = 0.0
	@SerializedName("PriceLower") var priceLower: Double? = null
	@SerializedName("PriceUpper") var priceUpper: Double? = null
	@SerializedName("PreAuthPrice") var preAuthPrice: Double? = null
	@SerializedName("CompletedPrice") var completedPrice: Double? = null
}
