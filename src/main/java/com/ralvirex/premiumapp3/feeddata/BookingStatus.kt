/*
 * Lists booking states under the names the server sends. Each constant holds a string resource id
 * for its label, so statusAsString is an Int to look up in resources, not text.
 */
package com.ralvirex.premiumapp3.feeddata

import com.zcars.oldham.R

import com.google.gson.annotations.SerializedName

enum class BookingStatus(val statusAsString: Int) {
    @SerializedName("ANY") Any(R.string.booking_status_any),
    @SerializedName("CANCELLED") Cancelled(R.string.booking_status_cancelled),
    @SerializedName("NOFARE") NoFare(R.string.booking_status_nofare),
    @SerializedName("STOPPED") Stopped(R.string.booking_status_stopped),
    @SerializedName("COMPLETED") Completed(R.string.booking_status_completed),
    @SerializedName("BOOKEDNOTACTIVE") BookedNotActive(R.string.booking_status_bookednotactive),
    @SerializedName("BOOKEDACTIVE") BookedActive(R.string.booking_status_bookedactive),
    @SerializedName("CONFIRMED") Confirmed(R.string.booking_status_bookedconfirmed),
    @SerializedName("DISPATCHED") Dispatched(R.string.booking_status_bookeddispatched),
    @SerializedName("VEHICLEARRIVED") VehicleArrived(R.string.booking_status_booked_vehiclearrived),
    @SerializedName("PASSENGERONBOARD") PassengerOnBoard(R.string.booking_status_booked_passengeronboard),
    /**
     * Gson gives null for a status string that matches no constant, so Unknown appears only when
     * the server sends "UNKNOWN".
     */
    @SerializedName("UNKNOWN") Unknown(R.string.booking_status_unknown),
}
