/*
 * Holds one place suggestion read from JSON by Gson: a place id, a main and secondary text pair,
 * and optional favourite and category data. Equality and hashing depend on the place id alone, and
 * the address getter turns the text pair into a platform Address.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale
import java.util.Objects

class AutocompleteAddress : Serializable {
    @SerializedName("place_id")
    var mPlacesId: String? = null
    @SerializedName("structured_formatting")
    var mStructuredFormat:AutocompleteStructuredFormat? = null
    @SerializedName("favourite")
    var favourite:Favourite? = null
    @JvmField
    @SerializedName("location_category")
    var locationCategory:LocationCategory? = null

    class AutocompleteStructuredFormat: Serializable{
        @JvmField
        @SerializedName("main_text")
        var mMainText: String? = null
        @JvmField
        @SerializedName("secondary_text")
        var mSecondaryText: String? = null
    }

    /**
     * Two suggestions with the same place id are equal even if their text differs, and two
     * suggestions with null ids are also equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as AutocompleteAddress
        return mPlacesId == that.mPlacesId
    }

    override fun hashCode(): Int {
        return Objects.hash(mPlacesId)
    }

    val address: Address?
        get() {
            val address = Address(Locale.getDefault())
            address.setAddressLine(0, mStructuredFormat?.mMainText)
            address.setAddressLine(1, mStructuredFormat?.mSecondaryText)
            return address
        }
}
