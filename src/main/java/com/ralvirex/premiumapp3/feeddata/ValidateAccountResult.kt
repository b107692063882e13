/*
 * Extends BaseResult with the account name that Gson reads from "Content".
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ValidateAccountResult : BaseResult() {
    @SerializedName("Content")
    var accountName: String? = null
}
