/*
 * Profile-save response with a "Content" boolean that stays false when the key is missing.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveProfileResult : BaseResult() {
    @SerializedName("Content")
    var content = false
}
