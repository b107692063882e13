/*
 * Copies an AppAddress into a serialisable, Gson-annotated stage address, turning its coordinates
 * into strings and tagging it with a fixed source. Equality and hashing cover all seven fields by
 * value.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class StageAddress(pickupAddress: AppAddress) : Serializable {
    @SerializedName("Latitude")
    var latitude: String = ""

    @SerializedName("Longitude")
    var longitude: String = ""

    @SerializedName("FirstLine")
    var firstLine: String = ""

    @SerializedName("SecondLine")
    var secondLine: String = ""

    @SerializedName("OriginalFirstLine")
    var originalFirstLine: String

    @SerializedName("FavouriteId")
    var favouriteId: Long?

    @SerializedName("Source")
    var source: String

    init {
        // A null latLng makes both coordinates empty strings, while a latitude of 51.5 becomes
        // "51.5".
        latitude = pickupAddress.latLng?.latitude?.toString() ?: ""
        longitude = pickupAddress.latLng?.longitude?.toString() ?: ""
        firstLine = pickupAddress.firstLine
        secondLine = pickupAddress.addressSecondLine
        originalFirstLine = pickupAddress.originalFirstLine
        favouriteId = pickupAddress.favouriteId
        // Every instance built by this constructor gets the same source string, whatever the
        // AppAddress held.
        source = "GOOGLE_GEOCODE_SOURCE"
    }

    /**
     * The javaClass check means an instance of a subclass never equals a plain StageAddress, even
     * when every field matches.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as StageAddress
        return latitude == that.latitude && longitude == that.longitude && firstLine == that.firstLine && secondLine == that.secondLine && originalFirstLine == that.originalFirstLine && source == that.source && favouriteId == that.favouriteId
    }

    /**
     * Hashes the same seven fields that equals compares, so equal addresses always produce equal
     * hash codes.
     */
    override fun hashCode(): Int {
        return Objects.hash(latitude, longitude, firstLine, secondLine, originalFirstLine, source, favouriteId)
    }
}
