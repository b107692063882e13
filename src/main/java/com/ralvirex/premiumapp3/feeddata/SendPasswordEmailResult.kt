/*
 * Response whose Content is one boolean flag, and false when the key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SendPasswordEmailResult : BaseResult() {

        @SerializedName("Content")
        var content = false
}
