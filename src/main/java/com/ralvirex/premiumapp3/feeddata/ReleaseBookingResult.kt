/*
 * Overrides the inherited isSuccess with the private "Content" boolean, which defaults to false.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ReleaseBookingResult : BaseResult() {
    @SerializedName("Content")
    private var success = false

    override val isSuccess: Boolean
        get() = success
}
