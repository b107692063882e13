package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CancelBookingResult : BaseResult() {
    /**
     * Stays unset when the response has no Content. Check isContentInitialised before reading it.
     */
    @SerializedName("Content")
    lateinit var content: CancelBookingContent

    /**
     * null safe check for the content object
     * @return true or false based on the result
     */
    val isContentInitialised: Boolean
        get() = ::content.isInitialized

    class CancelBookingContent : Serializable {
        @SerializedName("BookingId") var bookingId: Int? = null
        /**
         * A missing Success key reads as false.
         */
        @SerializedName("Success") var success: Boolean = false
    }
}
