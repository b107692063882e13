/*
 * Extends BaseResult with a nullable Boolean from "Content", null when the key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ValidateTelephoneResult : BaseResult() {
    @SerializedName("Content")
    var content: Boolean? = null
}
