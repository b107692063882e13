/*
 * Login response whose "Content" holds the token, booking id and profile. The getters combine that
 * content, the inherited status and the first message in info to report login success and an
 * out-of-date version.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class LoginResult : BaseResult() {
    class Content {
        @SerializedName("Token")
        var token: String? = null

        @SerializedName("BookingId")
        var bookingId: String? = null

        @SerializedName("MyProfile")
        var profile: UserProfile? = null
    }

    @SerializedName("Content")
    lateinit var content: Content

    /**
     * Checks info, its message list and the first message one step at a time, so any missing part
     * yields null instead of throwing; only the first message is examined.
     */
    val url: String?
        get() = if (isInfoInitialised && info.messages != null && info.messages!!.isNotEmpty() && info.messages!![0] != null && info.messages!![0]!!.isUrlInitialised) info.messages!![0]!!.url else null

    /**
     * Needs content to be present, a non-null token and the inherited status check, all together.
     */
    val isLoginSuccessful: Boolean
        get() = isContentInitialised && content.token != null && isStatusSuccessful

    /**
     * An empty url string counts the same as no url.
     */
    val isVersionOutOfDate: Boolean
        get() = !url.isNullOrEmpty()

    val isContentInitialised: Boolean
        get() = ::content.isInitialized
}
