/*
 * Gson fills the boolean "Content" field, which stays false when the response omits it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ChangePasswordResult : BaseResult() {
	@SerializedName("Content") var content = false
}
