/*
 * Holds a route string taken directly from "Content"; check isContentInitialised before reading
 * bookingRoute.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetBookingRouteResult : BaseResult() {

    @SerializedName("Content")
    lateinit var bookingRoute: String

    fun isContentInitialised(): Boolean {
        return ::bookingRoute.isInitialized
    }
}
