/*
 * Wraps one pickup or drop-off location, backed by one of three sources: an empty coordinate
 * point, an autocomplete match, or an enhanced address (favourite, flight, popular, geocode or
 * selected). The latLng, address and favourite getters pick a source in a fixed priority order.
 * Display text comes from the user's comma-separated edit when one is set, and otherwise from the
 * Address lines. compareWithFavourites can swap the source for a matching saved favourite, and the
 * text getters then follow the new source.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import app.events.BookingUpdateEvent
import app.extensions.getAddressLines
import app.extensions.isNullOrZero
import app.extensions.isSameLocation
import com.ralvirex.premiumapp3.services.AddressController
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import java.util.Objects

/**
 * Each constructor sets exactly one source. The other two stay null until compareWithFavourites
 * replaces them.
 */
class AppAddress : Serializable {
    @SerializedName("emptyAddress")
    private var emptyAddress: EmptyAddress? = null

    @SerializedName("autocompleteAddress")
    private var autocompleteAddress: AutocompleteAddress? = null

    @SerializedName("enhancedAddress")
    var enhancedAddress: EnhancedAddress? = null
        private set

    @SerializedName("isGPS")
    var isGPS: Boolean = false

    @SerializedName("editedAddress")
    private var editedAddress: String? = null

    constructor(emptyAddress: EmptyAddress) {
        this.emptyAddress = emptyAddress
    }

    constructor(autocompleteAddress: AutocompleteAddress) {
        this.autocompleteAddress = autocompleteAddress
    }

    constructor(baseAddress: EnhancedAddress) {
        enhancedAddress = baseAddress
    }

    fun getAutocompleteAddress() = autocompleteAddress

    /**
     * An autocomplete source always yields null here, even if an enhanced address were also set.
     */
    val latLng: LatLng?
        get() = when {
            autocompleteAddress != null -> null
            enhancedAddress != null -> enhancedAddress?.latLng
            else -> emptyAddress?.latLng
        }

    /**
     * The priority order is autocomplete, then enhanced, then empty. An empty source is turned
     * into a new Address that carries only its coordinates.
     */
    val address: Address?
        get() = when {
            autocompleteAddress != null -> autocompleteAddress?.address
            enhancedAddress != null -> enhancedAddress?.address
            emptyAddress != null -> Address(Locale.getDefault()).apply {
                latitude = emptyAddress!!.latitude
                longitude = emptyAddress!!.longitude
            }
            else -> null
        }

    /**
     * The edited text takes precedence. For example, " 1 High St, , Town " becomes ["1 High St",
     * "Town"] after trimming and dropping empty pieces.
     */
    private fun getAddressParts(address: Address?, manualAddress: String?): List<String> {
        return when {
            !manualAddress.isNullOrBlank() -> {
                manualAddress
                        .split(",")
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .toMutableList()
            }
            address != null -> address.getAddressLines()
            else -> mutableListOf()
        }
    }

    /**
     * The enhanced favourite is checked before the autocomplete one.
     */
    private val favourite: Favourite?
        get() = enhancedAddress?.favourite ?: autocompleteAddress?.favourite

    /**
     * These three getters return null unless isFavourite is true.
     */
    val favouriteId
        get() = if (isFavourite) favourite?.favouriteId else null

    val favouriteCategory
        get() = if (isFavourite) favourite?.category else null

    val favouriteName
        get() = if (isFavourite) favourite?.name else null

    val firstLine: String
        get() {
            val lines = getAddressParts(address, editedAddress)
            return if (lines.isNotEmpty()) lines[0] else ""
        }

    /**
     * Ignores any edit, so it shows the first line as the source gave it.
     */
    val originalFirstLine: String
        get() {
            val lines = getAddressParts(address, null)
            return if (lines.isNotEmpty()) lines[0] else ""
        }

    /**
     * Adds a trailing comma. For ["1 High St", "Town"] it returns "1 High St,".
     */
    val addressFirstLine: String
        get() {
            val lines = getAddressParts(address, editedAddress)
            return if (lines.isNotEmpty()) "${lines[0]}," else ""
        }

    val addressName: String
        get() {
            val lines = getAddressParts(address, editedAddress)
            return if (lines.isNotEmpty()) lines[0] else ""
        }

    /**
     * For ["A", "B", "C"] this returns "B, C". With fewer than two parts it returns "".
     */
    val addressSecondLine: String
        get() {
            val lines = getAddressParts(address, editedAddress)
            return if (lines.size > 1) lines.drop(1).joinToString(", ") else ""
        }

    /**
     * An edited text is returned as typed, without the comma splitting and trimming that the other
     * getters apply.
     */
    val addressLines: String
        get() = if (!editedAddress.isNullOrBlank()) editedAddress!!
                else getAddressParts(address, editedAddress).joinToString(", ")

    fun setEditedAddressLines(lines: String?) {
        editedAddress = lines
    }

    val pointOfInterestId: String?
        get() = enhancedAddress?.pointOfInterestId


    val placeId: String?
        get() = enhancedAddress?.placeId

    /**
     * Only holds when enhancedAddress is null or a FlightDetails. Any other non-null type makes
     * the cast throw ClassCastException.
     */
    val flightDetails: FlightDetails?
        get() = enhancedAddress as FlightDetails?

    val isAutoCompleteAddress: Boolean
        get() = autocompleteAddress != null

    val isEdited: Boolean
        get() = !editedAddress.isNullOrBlank()

    val addressText: String
        get() {
            return if (isFavourite) favourite?.name ?: ""
            else addressLines
        }


    /**
     * Does nothing when the favourites list is null. A match needs a latLng that passes
     * isNullOrZero and sits at the same location as a favourite, so autocomplete-backed addresses,
     * whose latLng is null, never match.
     */
    fun compareWithFavourites() {
        AddressController.favouriteAddresses?.let { favourites ->
            favourites.firstOrNull { favourite ->
                !latLng.isNullOrZero() && favourite.latLng.isSameLocation(latLng)
            }?.let { favourite ->
                enhancedAddress = favourite
                // Clearing the other two sources makes the favourite the only one the getters see.
                // The edit text and isGPS are kept.
                emptyAddress = null
                autocompleteAddress = null
                BookingUpdateEvent()
            }
        }
    }

    /**
     * True only while the address is still backed by an EmptyAddress. This is not the same as
     * isEmptyFavourite.
     */
    val isEmpty: Boolean
        get() = emptyAddress != null

    val isAirport: Boolean
        get() = (enhancedAddress?.enhancedPopular?.locationCategory == LocationCategory.AIRPORT
                || autocompleteAddress?.locationCategory == LocationCategory.AIRPORT)

    val isFavourite: Boolean
        get() = enhancedAddress?.favourite != null || autocompleteAddress?.favourite != null

    val isEmptyFavourite: Boolean
        get() = if (enhancedAddress is FavouriteAddress) (enhancedAddress as FavouriteAddress).isEmpty else false

    val isFlight: Boolean
        get() = enhancedAddress is FlightDetails

    val isRecent: Boolean
        get() = if (enhancedAddress is PopularAddress) (enhancedAddress as PopularAddress).isRecent else false

    val isGeocode: Boolean
        get() = if (enhancedAddress is GeocodeAddress) true else false

    val isSelectedAddress: Boolean
        get() {
            if (enhancedAddress is SelectedAddress) return true
            return false
        }

    /**
     * Selected and flight addresses never report meeting points. Any other address needs a
     * non-empty meetingPoints list on its popular data.
     */
    fun hasMeetingPoints(): Boolean {
        if (isSelectedAddress || isFlight) return false

        enhancedAddress?.enhancedPopular?.meetingPoints?.let {
            if (it.isNotEmpty()) return true
        }
        return false
    }

    /**
     * Equality compares the three sources and the edit text but not isGPS. hashCode uses the same
     * four fields, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as AppAddress
        return emptyAddress == other.emptyAddress &&
                autocompleteAddress == other.autocompleteAddress &&
                enhancedAddress == other.enhancedAddress &&
                editedAddress == other.editedAddress
    }

    override fun hashCode(): Int {
        return Objects.hash(emptyAddress, autocompleteAddress, enhancedAddress, editedAddress)
    }
}
