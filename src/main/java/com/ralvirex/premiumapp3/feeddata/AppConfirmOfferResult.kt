/*
 * Interprets the response to a booking confirmation. It exposes the booking content and derives
 * flags from the status and the first info message code. Read content and message only after
 * isContentInitialised or hasMessage is true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class AppConfirmOfferResult : BaseResult() {
    @SerializedName("Content")
    lateinit var content: BookingContent

    val isContentInitialised: Boolean
        get() = this::content.isInitialized

    val isAppInitiatedPurchase: Boolean
        get() = isContentInitialised && content.appInitiatedPurchase != null

    val is3DSecure: Boolean
        get() = isContentInitialised && content.threeDSecureResult != null

    /**
     * These flag getters each test the status first and then the first message's code against
     * fixed strings.
     */
    val isDuplicateBooking: Boolean
        get() = isStatusWarning && hasMessage && (message.code == "warning003")

    val isIncorrectPassword: Boolean
        get() = isStatusWarning && hasMessage && (message.code == "warning004")

    val isCarUnavailable
        get() = isStatusError && hasMessage && (message.code == "Err007"
                || message.code == "Err087")

    val hasMessage: Boolean
        get() {
            // The inner return leaves the getter directly. It is true only when info is
            // initialised and holds at least one message.
            return if (isInfoInitialised) {
                val messages = info.messages
                return ((messages != null) && messages.isNotEmpty())
            } else {
                false
            }
        }

    /**
     * Read only when hasMessage is true. Otherwise messages!! throws on a null list and first()
     * throws on an empty one.
     */
    val message: BaseResult.Message
        get() {
            val messages = info.messages
            return messages!!.first()
        }
}
