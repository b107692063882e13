/*
 * Response whose "Content" is a nullable flag, left null when the reply has no "Content" value.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class IsPremiumAppV4EnabledInRegistrationResult : BaseResult() {

    @SerializedName("Content")
    var content: Boolean? = null
}
