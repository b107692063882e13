/*
 * Card-saving response whose "Content" is a nullable Long, null when the key is absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveMyPosCreditCardUsingTokenResult : BaseResult() {

    @SerializedName("Content")
    var content: Long? = null
}
