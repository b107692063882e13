/*
 * Wraps a parsed profile response, deriving profile validity and an update url from the first
 * message.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetMyProfileResult : BaseResult() {
    @SerializedName("Content")
    lateinit var profile: UserProfile

    val url: String?
        get() = if (isInfoInitialised && info.messages?.isNotEmpty() == true && info.messages?.get(0)
                ?.isUrlInitialised == true
        ) {
            info.messages?.get(0)?.url
        } else {
            null
        }

    /**
     * False if profile was never set, or its userId is null, zero or negative.
     */
    val isValidProfile: Boolean
        get() = this::profile.isInitialized && profile.userId?:0>0


    /**
     * True whenever url is non-empty.
     */
    val isVersionOutOfDate: Boolean
        get() = !url.isNullOrEmpty()
}
