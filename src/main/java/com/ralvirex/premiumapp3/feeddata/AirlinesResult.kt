/*
 * Wraps a result whose Content is the airline list; check isContentInitialised before reading
 * airlines.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class AirlinesResult : BaseResult() {
    @SerializedName("Content")
    lateinit var airlines: List<FlightAirline>

    fun isContentInitialised(): Boolean {
        return this::airlines.isInitialized
    }
}
