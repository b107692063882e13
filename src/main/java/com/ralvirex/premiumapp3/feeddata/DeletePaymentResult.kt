/*
 * Wraps a response whose "Content" is a PaymentMethod object, and isContentInitialised reports
 * whether Gson supplied it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class DeletePaymentResult : BaseResult() {
	@SerializedName("Content")
	lateinit var content: PaymentMethod
	val isContentInitialised: Boolean get() = ::content.isInitialized
}
