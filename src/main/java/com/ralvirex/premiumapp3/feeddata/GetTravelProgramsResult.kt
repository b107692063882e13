/*
 * Holds the travel programs parsed from a response's Content; check isContentInitialised before
 * reading content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetTravelProgramsResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: ArrayList<GetTravelProgramContent>

    val isContentInitialised: Boolean
        get() = this::content.isInitialized
}
