/*
 * Wraps the best-offer search response: Gson fills the nested content class from the "Content"
 * object, and the outer class exposes derived views over it, such as an error flag, a fixed-price
 * check and an ETA in minutes. Every getter except isContentInitialised reads content directly, so
 * callers must check isContentInitialised first, because reading any other property before content
 * is set throws UninitializedPropertyAccessException. The nested class keeps the raw fields under
 * their JSON key names and offers a multi-line key = value toString for inspection.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchBestOfferPappResult : BaseResult() {

    /**
     * lateinit has no default value, so a response whose "Content" is absent or null leaves this
     * unset rather than holding an empty object.
     */
    @SerializedName("Content")
    lateinit var content: SearchBestOfferPappContent

    /**
     * Reports whether Gson assigned content; this is the only member that is safe to read on an
     * unset response.
     */
    val isContentInitialised: Boolean
        get() = ::content.isInitialized

    /**
     * Only failureReason decides this: a null or empty reason counts as success even when
     * failureCode is present.
     */
    val isError: Boolean
        get() = !content.failureReason.isNullOrEmpty()

    /**
     * Compares case-insensitively, so "FIXED" or "Fixed" gives true, while a null pricingMethod
     * gives false instead of throwing.
     */
    val isFixedPrice: Boolean
        get() = FIXED_PAYMENT_METHOD.equals(content.pricingMethod, ignoreCase = true)

    // Converts the average ETA from seconds to whole minutes, rounded up by one
    val averageETA: Long?
        get() = content.averageETA?.let { (it.toDouble() / 60.0 + 1).toLong() }

    val cabExchangeVendorId: String? get() = content.cabExchangeVendorId
    val currency: String? get() = content.currency
    /**
     * The code arrives as a string and is parsed with toInt(), so null stays null but a
     * non-numeric value throws NumberFormatException.
     */
    val failureCode: Int? get() = content.failureCode?.toInt()
    val failureReason: String? get() = content.failureReason
    /**
     * Falls back to 0 when the JSON has no OfferId.
     */
    val offerId: Int get() = content.offerId ?: 0
    val vendorMessage: String? get() = content.vendorMessage

    /**
     * Gson fills these fields by their SerializedName keys. Any key missing from the JSON keeps
     * the initialiser value: null for nullable fields, false for the flags, and an empty string
     * for the last four.
     */
    class SearchBestOfferPappContent : Serializable {
        @SerializedName("FailureReason")
        var failureReason: String? = null

        @SerializedName("FailureCode")
        var failureCode: String? = null

        @SerializedName("VendorMessage")
        var vendorMessage: String? = null

        @SerializedName("CabExchangeVendorId")
        var cabExchangeVendorId: String? = null

        @SerializedName("OfferId")
        var offerId: Int? = null

        @SerializedName("VendorName")
        var vendorName: String? = null

        @SerializedName("PricingMethod")
        var pricingMethod: String? = null

        @SerializedName("IsAvailable")
        var isAvailable: Boolean = false

        @SerializedName("HasLoyalty")
        var hasLoyalty: Boolean = false

        @SerializedName("PickupMessage")
        var pickupMessage: String? = null

        @SerializedName("DisplayPrice")
        var displayPrice: DisplayPrice? = null

        @SerializedName("VehicleType")
        var vehicleType: String? = null

        @SerializedName("VehicleCategory")
        var vehicleCategory: String? = null

        @SerializedName("Luggage")
        var luggage: Int? = null

        @SerializedName("Promotions")
        var promotions: String? = null

        @SerializedName("Surcharge")
        var surcharge: String? = null

        @SerializedName("SagePayThreeDAuthResult")
        var sagePayThreeDAuthResult: String? = null

        @SerializedName("PaymentIsSecuredOnline")
        var paymentIsSecuredOnline: Boolean = false

        @SerializedName("JobNumber")
        var jobNumber: String? = null

        /**
         * The key and property keep this spelling so that they match the JSON; only toString
         * labels the field gratuity.
         */
        @SerializedName("Gratuitity")
        var gratuitity: String? = null

        @SerializedName("VendorPhone")
        var vendorPhone: String? = null

        /**
         * Raw value in seconds; the outer averageETA turns it into minutes, for example 300
         * seconds gives 300/60+1 = 6.
         */
        @SerializedName("AverageEta")
        var averageETA: Long? = null

        @SerializedName("IsChanged")
        var isChanged: String? = null

        @SerializedName("SearchId")
        var searchId: String? = null

        @SerializedName("Currency")
        var currency: String? = null

        /**
         * Filled from the "EtaInSeconds" key, and toString prints it under that name rather than
         * specificETA.
         */
        @SerializedName("EtaInSeconds")
        var specificETA: Long? = null

        /**
         * These four default to empty strings rather than null, so toString shows nothing after
         * "=" when they are absent.
         */
        @SerializedName("AgentFleetId")
        var agentFleetId = ""

        @SerializedName("AllowCabXBookings")
        var allowCabXBookings = ""

        @SerializedName("BookingId")
        var bookingId = ""

        @SerializedName("BookingReference")
        var bookingReference = ""

        /**
         * Writes one "name = value" line per field. StringBuilder.append prints "null" for null
         * values, and the last entry has no trailing newline.
         */
        override fun toString(): String {
            val display = StringBuilder("")
            display.append("agentFleetId")
            display.append(" = ")
            display.append(agentFleetId)
            display.append("\n")

            display.append("allowCabXBookings")
            display.append(" = ")
            display.append(allowCabXBookings)
            display.append("\n")

            display.append("bookingId")
            display.append(" = ")
            display.append(bookingId)
            display.append("\n")

            display.append("bookingReference")
            display.append(" = ")
            display.append(bookingReference)
            display.append("\n")

            display.append("cabExchangeVendorId")
            display.append(" = ")
            display.append(cabExchangeVendorId)
            display.append("\n")

            display.append("currency")
            display.append(" = ")
            display.append(currency)
            display.append("\n")

            display.append("etaInSeconds")
            display.append(" = ")
            display.append(specificETA)
            display.append("\n")

            display.append("averageETA")
            display.append(" = ")
            // Prints the raw seconds value, not the minute conversion from the outer class.
            display.append(averageETA)
            display.append("\n")

            display.append("failureCode")
            display.append(" = ")
            display.append(failureCode)
            display.append("\n")

            display.append("failureReason")
            display.append(" = ")
            display.append(failureReason)
            display.append("\n")

            display.append("gratuity")
            display.append(" = ")
            display.append(gratuitity)
            display.append("\n")

            display.append("isAvailable")
            display.append(" = ")
            display.append(isAvailable)
            display.append("\n")

            display.append("isChanged")
            display.append(" = ")
            display.append(isChanged)
            display.append("\n")

            display.append("jobNumber")
            display.append(" = ")
            display.append(jobNumber)
            display.append("\n")

            display.append("offerId")
            display.append(" = ")
            // Prints "null" when absent, unlike the outer offerId, which falls back to 0.
            display.append(offerId)
            display.append("\n")

            display.append("paymentIsSecuredOnline")
            display.append(" = ")
            display.append(paymentIsSecuredOnline)
            display.append("\n")

            display.append("luggage")
            display.append(" = ")
            display.append(luggage)
            display.append("\n")

            display.append("pickupMessage")
            display.append(" = ")
            display.append(pickupMessage)
            display.append("\n")

            display.append("pricingMethod")
            display.append(" = ")
            display.append(pricingMethod)
            display.append("\n")

            display.append("promotions")
            display.append(" = ")
            display.append(promotions)
            display.append("\n")

            display.append("sagePayThreeDAuthResult")
            display.append(" = ")
            display.append(sagePayThreeDAuthResult)
            display.append("\n")

            display.append("searchId")
            display.append(" = ")
            display.append(searchId)
            display.append("\n")

            display.append("searchId")
            display.append(" = ")
            display.append(searchId)
            display.append("\n")

            display.append("surcharge")
            display.append(" = ")
            display.append(surcharge)
            display.append("\n")

            display.append("vehicleCategory")
            display.append(" = ")
            display.append(vehicleCategory)
            display.append("\n")

            display.append("vehicleType")
            display.append(" = ")
            display.append(vehicleType)
            display.append("\n")

            display.append("vendorName")
            display.append(" = ")
            display.append(vendorName)
            display.append("\n")

            display.append("vendorPhone")
            display.append(" = ")
            display.append(vendorPhone)
            display.append("\n")

            // Final entry; it is left without "\n" so the string does not end in a newline.
            display.append("vendorMessage")
            display.append(" = ")
            display.append(vendorMessage)
            return display.toString()
        }
    }

    companion object {
        /**
         * isFixedPrice matches this value without regard to case.
         */
        private const val FIXED_PAYMENT_METHOD = "fixed"
    }
}
