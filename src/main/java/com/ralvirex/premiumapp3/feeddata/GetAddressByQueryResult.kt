package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * This class mirrors JSON result for GetAddressByQuery
 */
class GetAddressByQueryResult : BaseResult() {
    @SerializedName("Content")
    lateinit var content: List<PopularAddress>

    /**
     * Check this before reading content, since a missing Content field leaves it uninitialised.
     */
    fun isContentInitialised() = ::content.isInitialized
}
