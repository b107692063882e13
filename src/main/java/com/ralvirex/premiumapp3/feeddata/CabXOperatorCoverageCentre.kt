/*
 * Holds a coverage centre's coordinates read from JSON; latLng builds a new, non-null LatLng on
 * every read.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CabXOperatorCoverageCentre : Serializable {
    @SerializedName("Latitude") var latitude: Double = 0.0
    @SerializedName("Longitude") var longitude: Double = 0.0

    val latLng: LatLng?
        get() = LatLng(latitude, longitude)
}
