/*
 * Lists booking event types. Gson maps them by their JSON names, and getEventType maps them by
 * numeric position.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

enum class AppEventType {
    @SerializedName("BookingDispatched")
    BookingDispatched,
    @SerializedName("LocationUpdate")
    LocationUpdate,
    @SerializedName("VehicleArrived")
    VehicleArrived,
    @SerializedName("PassengerOnBoard")
    PassengerOnBoard,
    @SerializedName("NoFare")
    NoFare,
    @SerializedName("Stopped")
    Stopped,
    @SerializedName("BookingCompleted")
    BookingCompleted,
    @SerializedName("BookingCancelled")
    BookingCancelled,
    @SerializedName("PaymentAuthorization")
    PaymentAuthorization,
    @SerializedName("PaymentCancellation")
    PaymentCancellation,
    @SerializedName("BookingConfirmed")
    BookingConfirmed;

    companion object {
        /**
         * Indexes by declaration order, so 0 gives BookingDispatched and 10 gives
         * BookingConfirmed. Any value outside 0..10 throws ArrayIndexOutOfBoundsException, and
         * reordering the constants changes the mapping.
         */
        fun getEventType(eventTypeAsInt: Int): AppEventType {
            return values()[eventTypeAsInt]
        }
    }
}
