/*
 * Rating response whose "Content" boolean stays false when the key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class RateJourneyResult : BaseResult() {
    @SerializedName("Content")
    var content = false
}
