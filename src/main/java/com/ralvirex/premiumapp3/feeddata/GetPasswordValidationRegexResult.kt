/*
 * Carries a password pattern and its description from a response's Content object; pattern and
 * description read the lateinit content directly, so check isContentInitialised first or they
 * throw.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetPasswordValidationRegexResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val pattern: String?
        get() = content.pattern

    val description: String?
        get() = content.description

    val isContentInitialised: Boolean
        get() = this::content.isInitialized
class Content {
    @SerializedName("Pattern")
    var pattern: String? = null

    @SerializedName("Description")
    var description: String? = null
}
}
