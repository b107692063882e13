/*
 * Holds a list of bookings parsed from "Content"; reading content before isContentInitialised
 * returns true throws.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetAppBookingListForUserResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content : List<BookingContent>

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }
}
