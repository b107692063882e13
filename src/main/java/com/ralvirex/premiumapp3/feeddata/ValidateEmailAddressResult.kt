/*
 * Extends BaseResult with the "Content" object, which says whether a user exists and gives that
 * user's name and telephone.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ValidateEmailAddressResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: ValidateEmailAddressContent

    /**
     * Gson leaves content unset when the key is missing, and reading it then throws, so check this
     * first.
     */
    val isContentInitialised: Boolean
        get() = ::content.isInitialized

    class ValidateEmailAddressContent : Serializable {
        @SerializedName("UserExists")
        var userExists: Boolean = false
        @SerializedName("Name")
        var userName: String? = null
        @SerializedName("Telephone")
        var telephone: String? = null
    }
}
