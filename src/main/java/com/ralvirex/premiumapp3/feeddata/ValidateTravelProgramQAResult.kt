/*
 * Extends BaseResult with a Boolean from "Content", false when absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ValidateTravelProgramQAResult : BaseResult() {
    @SerializedName("Content")
    var content: Boolean = false
}
