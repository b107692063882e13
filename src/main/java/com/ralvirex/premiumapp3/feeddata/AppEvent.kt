/*
 * Maps one booking event from JSON via Gson: its booking and event ids, type, message, status
 * label, time, details and authorisation reference. All properties have defaults, so Gson can use
 * the no-argument constructor and fields missing from the JSON keep their defaults. toString
 * writes every field on its own labelled line.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppEvent : Serializable {
    @SerializedName("AuthorizationReference")
    var authorizationReference: String? = null

    @SerializedName("BookingId")
    var bookingId: Int = 0

    /**
     * Defaults to true when the field is absent from the JSON.
     */
    @SerializedName("DisplayEventToUser")
    var displayEventToUser: Boolean = true

    @SerializedName("EventDetails")
    @JvmField
    var details: String? = null

    @SerializedName("EventId")
    var eventId: Int = 0

    @SerializedName("EventMessage")
    var eventMessage: String? = null

    @SerializedName("EventStatusLabel")
    var eventStatusLabel: String? = null

    @SerializedName("EventTime")
    var eventTime: String? = null

    @SerializedName("EventType")
    var eventType: AppEventType? = null

    /**
     * Null fields print as "null". The last three separators are "\n ", so those lines start with
     * a space.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("BookingId = ").append(bookingId).append("\n")
                .append("EventId = ").append(eventId).append("\n")
                .append("EventMessage = ").append(eventMessage).append("\n")
                .append("EventStatusLabel = ").append(eventStatusLabel).append("\n")
                .append("EventTime = ").append(eventTime).append("\n")
                .append("EventType = ").append(eventType).append("\n")
                .append("DisplayEvent = ").append(displayEventToUser).append("\n ")
                .append("EventDetails = ").append(details).append("\n ")
                .append("AuthorizationReference = ").append(authorizationReference).append("\n ")
        return builder.toString()
    }
}
