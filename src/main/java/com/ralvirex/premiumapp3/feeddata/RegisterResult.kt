/*
 * Registration response with the token, profile and booking id under "Content". Error code and
 * details come from the first message in info.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class RegisterResult : BaseResult() {
    class Content {
        @SerializedName("Token")
        var token: String? = null

        @SerializedName("MyProfile")
        var userProfile: UserProfile? = null

        @SerializedName("BookingId")
        var bookingId: String? = null
    }

    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised: Boolean
        get() = ::content.isInitialized

    /**
     * Null unless info is set and has a non-null first message; errorCode applies the same checks.
     */
    val errorDetails: String?
        get() = if (isInfoInitialised && info.messages != null && !info.messages!!.isEmpty() && info.messages!![0] != null) info.messages!![0]!!.details else null

    val errorCode: String?
        get() = if (isInfoInitialised && info.messages != null && !info.messages!!.isEmpty() && info.messages!![0] != null) info.messages!![0]!!.code else null

    /**
     * Unlike the guarded getters, this and token read content directly, so they throw if "Content"
     * was missing; check isContentInitialised first.
     */
    val userProfile: UserProfile?
        get() = content.userProfile

    val token: String?
        get() = content.token
}
