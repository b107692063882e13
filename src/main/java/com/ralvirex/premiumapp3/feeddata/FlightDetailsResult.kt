package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * This class mirrors JSON result structure of a flight details request.
 * Its purpose is to easily parse received JSON into this structure.
 */
class FlightDetailsResult : BaseResult() {
    @SerializedName("Content")
    lateinit var flightDetails: List<FlightDetails>

    /**
     * Call this before reading flightDetails, since a missing Content field leaves it
     * uninitialised.
     */
    fun isContentInitialised() = ::flightDetails.isInitialized
}
