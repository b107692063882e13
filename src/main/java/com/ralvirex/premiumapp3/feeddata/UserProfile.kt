/*
 * Holds a user's profile as Gson reads it from the JSON keys named on each field, and is
 * Serializable so the whole object can be passed or stored. Many flags and address fields are
 * private with no accessors here, so outside code sees only the public properties: names,
 * telephone, country code, payment flags, rating, user id and update time. fullName joins the two
 * name parts. lastEventUpdate reads the timestamp, and setLastEventUpdate only ever moves it
 * forward.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Object which represents the user profile data
 */
class UserProfile : Serializable {

    @SerializedName("AddressText")
    private var addressText: String? = null

    @SerializedName("AgentId")
    private var agentId: String? = null

    @SerializedName("AgentName")
    private var agentName: String? = null

    @SerializedName("AllowCabXBookings")
    private var allowCabXBookings: String? = null

    @SerializedName("CanBook")
    private var canBook: Boolean = false

    /**
     * Outside code can read this, but only this class or Gson's reflective field writes can change
     * it.
     */
    @SerializedName("CanPayCash")
    var canPayCash: Boolean = false
        private set

    @SerializedName("CanPayCreditCard")
    var canPayCreditCard: Boolean = false
        private set

    @SerializedName("City")
    private var city: String? = null

    @SerializedName("ClearPassword")
    private var clearPassword: Boolean = false

    @SerializedName("Country")
    private var country: String? = null

    @SerializedName("CountryCode")
    var countryId: String? = null

    @SerializedName("DefaultPaymentMethod")
    private var defaultPaymentMethod: PaymentMethod? = null

    @SerializedName("EnableBookingTemplates")
    private var enableBookingTemplates: Boolean = false

    /**
     * Unlike its neighbours, this key is lower-case, and Gson matches key names case-sensitively.
     */
    @SerializedName("lastUpdate")
    var lastUpdateTimestamp: Long = 0

    @SerializedName("EnableQuickBooking")
    private var enableQuickBooking: Boolean = false

    @SerializedName("FirstName")
    var firstName: String? = null

    @SerializedName("ForceDestinationForCreditCard")
    private var forceDestinationForCreditCard: Boolean = false

    @SerializedName("ForceDisableCreditCard")
    private var forceDisableCreditCard: Boolean = false

    @SerializedName("IsAdmin")
    private var isAdmin: Boolean = false

    @SerializedName("IsAgent")
    private var isAgent: Boolean = false

    @SerializedName("LastName")
    var lastName: String? = null

    @SerializedName("NewUserName")
    private var newUserName: String? = null

    /**
     * This stays 0 when the response has no "rating" key.
     */
    @SerializedName("rating")
    var passengerRating: Float = 0.toFloat()

    @SerializedName("Password")
    private var password: String? = null

    @SerializedName("Roles")
    private var roles: String? = null

    @SerializedName("SetPassengerInfo")
    private var setPassengerInfo: Boolean = false

    @SerializedName("Telephone")
    var telephone: String? = null

    /**
     * This stays null when the key is absent, so callers must handle a missing id.
     */
    @SerializedName("UserId")
    var userId: Int? = null
        private set

    @SerializedName("UserName")
    var userName: String? = null

    @SerializedName("ZipCode")
    private var zipCode: String? = null

    /**
     * Missing parts become empty before trimming: first "Ann" with a null last name gives "Ann "
     * and then "Ann"; both null gives an empty string.
     */
    val fullName: String
        get() = ((firstName ?: "") + ' ' + (lastName ?: "")).trim()

    val lastEventUpdate: Long
        get() = lastUpdateTimestamp

    /**
     * If the stored value is 500, passing 300 leaves it at 500 and passing 800 raises it to 800.
     */
    fun setLastEventUpdate(inDate: Long) {
        // Being sure we always take the latest date
        if (lastUpdateTimestamp < inDate) {
            lastUpdateTimestamp = inDate
        }
    }
}
