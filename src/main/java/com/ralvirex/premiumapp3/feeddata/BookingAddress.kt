/*
 * Stores a booking address as Gson reads it, with coordinates and many separate text parts.
 * Equality compares eighteen fields and hashCode hashes the same eighteen, so equal addresses
 * always share a hash; favouriteId takes part in neither. getAddress builds a platform Address
 * from the first two lines and the coordinates, and addressLines builds its text from that
 * Address.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address

import com.google.android.gms.maps.model.LatLng

import com.google.gson.annotations.SerializedName

import app.extensions.getAddressLines

import java.io.Serializable
import java.util.Locale
import java.util.Objects

class BookingAddress : Serializable {
    /**
     * When a key is missing from the JSON, the numeric fields keep their defaults: 0 for the ids
     * and type, and 0.0 for the coordinates.
     */
    @SerializedName("AddressId") var addressId: Int = 0
    @SerializedName("BusinessName") var businessName: String? = null
    @SerializedName("Latitude") var latitude: Double = 0.0
    @SerializedName("Longitude") var longitude: Double = 0.0
    @SerializedName("FirstLine") var addressFirstLine: String? = null
    @SerializedName("SecondLine") var secondLine: String? = null
    @SerializedName("Locality") var locality: String? = null
    @SerializedName("Postcode") var postcode: String? = null
    @SerializedName("Country") var country: String? = null
    @SerializedName("Area") var area: String? = null
    @SerializedName("Feature") var feature: String? = null
    @SerializedName("RecentId") var recentId: String? = null
    @SerializedName("RecentType") var recentType: Int = 0
    @SerializedName("SubLocality") var subLocality: String? = null
    @SerializedName("AdministrativeArea") var administrativeArea: String? = null
    @SerializedName("OriginalFirstLine") var originalFirstLine: String? = null
    @SerializedName("Thoroughfare") var thoroughfare: String? = null
    @SerializedName("FavouriteId") var favouriteId: Long? = null
    @SerializedName("Source") var source: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as BookingAddress?

        if (addressId != that!!.addressId) return false
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how Objects.hash hashes the boxed doubles.
        if (java.lang.Double.compare(that.latitude, latitude) != 0) return false
        if (java.lang.Double.compare(that.longitude, longitude) != 0) return false
        if (recentType != that.recentType) return false
        // Each text check treats two nulls as equal and a null against a non-null as unequal.
        if (if (administrativeArea != null) administrativeArea != that.administrativeArea else that.administrativeArea != null)
            return false
        if (if (area != null) area != that.area else that.area != null) return false
        if (if (businessName != null) businessName != that.businessName else that.businessName != null) return false
        if (if (country != null) country != that.country else that.country != null) return false
        if (if (feature != null) feature != that.feature else that.feature != null) return false
        if (if (addressFirstLine != null) addressFirstLine != that.addressFirstLine else that.addressFirstLine != null)
            return false
        if (if (locality != null) locality != that.locality else that.locality != null) return false
        if (if (originalFirstLine != null) originalFirstLine != that.originalFirstLine else that.originalFirstLine != null)
            return false
        if (if (postcode != null) postcode != that.postcode else that.postcode != null) return false
        if (if (recentId != null) recentId != that.recentId else that.recentId != null) return false
        if (if (secondLine != null) secondLine != that.secondLine else that.secondLine != null) return false
        if (if (source != null) source != that.source else that.source != null) return false
        if (if (subLocality != null) subLocality != that.subLocality else that.subLocality != null) return false
        return if (thoroughfare != null) thoroughfare == that.thoroughfare else that.thoroughfare == null

    }

    override fun hashCode(): Int {

        return Objects.hash(addressId, administrativeArea, area, businessName, country, feature, addressFirstLine,
                latitude, locality, longitude, originalFirstLine, postcode, recentId, recentType, secondLine,
                source, subLocality, thoroughfare)
    }

    /**
     * Only the first line, the second line and the coordinates are copied, so locality, postcode
     * and the other parts are absent from the returned Address.
     */
    fun getAddress(): Address {
        val address = Address(Locale.getDefault())
        address.setAddressLine(0, addressFirstLine)
        address.setAddressLine(1, secondLine)
        address.latitude = latitude
        address.longitude = longitude
        return address
    }

    /**
     * A LatLng is always built; when no coordinates were read, the result is LatLng(0.0, 0.0).
     */
    fun getLatLong(): LatLng? {
        return LatLng(latitude, longitude)
    }

    /**
     * @return first 3 lines of address, joined with ", "
     */
    val addressLines: String
        get() {
            // subList keeps at most three entries and keeps all of them if there are fewer, so an
            // empty list gives an empty string.
            val addressLineList = getAddress().getAddressLines()
            return addressLineList.subList(0, Math.min(3, addressLineList.size)).joinToString(", ")
        }
}
