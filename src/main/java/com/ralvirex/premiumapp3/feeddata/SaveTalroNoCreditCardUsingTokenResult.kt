/*
 * Response whose single "Content" value is a nullable Long, null if the reply omits it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveTalroNoCreditCardUsingTokenResult : BaseResult() {
    @SerializedName("Content")
    var content: Long? = null
}
