package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class AppPreferencesResult : BaseResult() {
    /**
     * Stays unset when the response has no Content, so check isContentInitialised first or reading
     * it throws.
     */
    @SerializedName("Content")
    lateinit var content: Content

    /**
     * null safe check for the content object
     * @return true or false based on the result
     */
    val isContentInitialised: Boolean
        get() = ::content.isInitialized

    class Content {
        @SerializedName("ExpiryTimeInSeconds") var preferencesExpiryTimeInSeconds: Int? = null
        /**
         * Starts as an empty list, so an absent Preferences key still leaves something to iterate.
         */
        @SerializedName("Preferences") var preferences: List<Preference> = ArrayList()
        @SerializedName("LastModified") var lastModified: String? = null
    }
}
