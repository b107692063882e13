package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An address known only by its coordinates, with no text lines.
 */
data class EmptyAddress(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
) : Serializable {
    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)

    val latLng: LatLng
        get() = LatLng(latitude, longitude)
}
