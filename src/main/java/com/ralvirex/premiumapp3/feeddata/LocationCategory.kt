/*
 * Gson reads and writes the JSON strings "0" and "1" as NONE and AIRPORT.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

enum class LocationCategory {
    @SerializedName("0")
    NONE,

    @SerializedName("1")
    AIRPORT;
}
