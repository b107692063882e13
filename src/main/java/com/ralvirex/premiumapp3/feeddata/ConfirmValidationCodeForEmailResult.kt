/*
 * Holds a response's "Content" string, and isContentInitialised tells whether Gson set it, since
 * reading it unset throws.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ConfirmValidationCodeForEmailResult : BaseResult() {
	@SerializedName("Content")
	lateinit var content: String
	val isContentInitialised: Boolean get() = ::content.isInitialized
}
