/*
 * Models one flight parsed from JSON through Gson names, and presents it as an EnhancedAddress
 * located at the arrival side. Coordinates live in private transient fields that only the
 * enhancedAddress setter fills. The setter uses a meeting point that matches the arrival terminal,
 * or else the coordinates of the assigned address. getAddress, getLatLng, equals and hashCode then
 * read those fields, while the time and flight-code getters build display strings from the raw
 * JSON values.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

/**
 * Extending EnhancedAddress lets a flight go wherever an address is expected; flightAirline,
 * arrivalAirport and departureAirport must be set before toString, hashCode, equals or the getters
 * that read them run, or Kotlin throws UninitializedPropertyAccessException.
 */
class FlightDetails : EnhancedAddress(), Serializable {
    @SerializedName("Airline")
    lateinit var flightAirline: FlightAirline

    @SerializedName("ArrivalAirport")
    lateinit var arrivalAirport: FlightAirport

    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode: String = ""

    @SerializedName("ArrivalDate")
    var arrivalDate: String = ""

    @SerializedName("ArrivalDateLocal")
    var arrivalDateLocal: String = ""

    @SerializedName("ArrivalDateUtc")
    var arrivalDateUtc: String = ""

    @SerializedName("ArrivalGate")
    var arrivalGate: String = ""

    @SerializedName("ArrivalTerminal")
    var arrivalTerminal: String = ""

    @SerializedName("DepartureAirport")
    lateinit var departureAirport: FlightAirport

    @SerializedName("DepartureAirportCode")
    var departureAirportCode: String = ""

    @SerializedName("DepartureDate")
    var departureDate: String = ""

    @SerializedName("DepartureDateLocal")
    var departureDateLocal: String = ""

    @SerializedName("DepartureDateUtc")
    var departureDateUtc: String = ""

    @SerializedName("DepartureGate")
    var departureGate: String = ""

    @SerializedName("DepartureTerminal")
    var departureTerminal: String = ""

    @SerializedName("FlightDirection")
    var flightDirection: String = ""

    @SerializedName("FlightId")
    var flightId: String = ""

    @SerializedName("FlightNumber")
    var flightNumber: String = ""

    @SerializedName("ReferenceCode")
    var referenceCode: String = ""

    @SerializedName("Status")
    var status: String = ""

    /**
     * The terminal match happens only when this is assigned, so set it after arrivalTerminal holds
     * its final value. Example: terminal "2" and a meeting point with terminalId "2" and a
     * location take that point's coordinates, which must then have non-null latitude and
     * longitude. A blank terminal or no match falls back to the address's own coordinates, and
     * assigning null leaves the previous coordinates in place.
     */
    var enhancedAddress: EnhancedAddress? = null
        set(value) {
            field = value

            // Actually we assign a provided enhancedAddress to the field and then parse the
            // arrivalTerminal to find a more precise location for the flight
            if (arrivalTerminal.isNotBlank())
                // Each entry in meetingPoints is cast to EnhancedPopular.MeetingPoint, so any
                // other type throws ClassCastException.
                field?.enhancedPopular?.meetingPoints?.find { it2 ->
                    arrivalTerminal == (it2 as EnhancedPopular.MeetingPoint).terminalId && it2.location != null
                }?.let {
                    // When found input more precise location
                    latitude = it.location!!.latitude!!
                    longitude = it.location!!.longitude!!
                    // Leaving the setter here keeps the fallback below from overwriting the
                    // terminal-specific location.
                    return
                }

            // Otherwise use provided enhancedAddress
            value?.let {
                latitude = it.latitude
                longitude = it.longitude
            }
        }

    // Captures the "HH:mm" part of a "yyyy-MM-dd HH:mm..." date
    @Transient
    private val TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} (\\d{2}:\\d{2}).*")

    /**
     * Being transient, these are skipped by both Java serialization and Gson's default rules, so a
     * rebuilt copy reads 0.0 until enhancedAddress is assigned again.
     */
    @Transient
    private var latitude: Double = 0.0

    @Transient
    private var longitude: Double = 0.0

    override fun getLatitude() = latitude
    override fun getLongitude() = longitude

    override fun getPlaceId(): String? = null

    /**
     * This reads through getEnhancedPopular, so it is null whenever enhancedAddress or its
     * enhancedPopular is null.
     */
    override fun getPointOfInterestId(): String? = enhancedPopular?.pointOfInterestId

    override fun getEnhancedPopular() = enhancedAddress?.enhancedPopular

    override fun getFavourite() = enhancedAddress?.favourite

    override fun getAddress(): Address =
        Address(Locale.getDefault()).apply {
            setAddressLine(0, "${arrivalAirport.name}${if (arrivalTerminal.isBlank()) "" else " Terminal $arrivalTerminal"}")
            setAddressLine(1, "${arrivalAirport.cityName}, ${arrivalAirport.countryName}")

            // The qualified this is required because a bare latitude inside apply would refer to
            // the Address's own property.
            latitude = this@FlightDetails.latitude
            longitude = this@FlightDetails.longitude
        }

    /**
     * This extracts the HH:mm part: "yyyy-MM-dd 14:35:00" gives "14:35", while an empty value, or
     * one with "T" instead of a space before the time, gives "".
     */
    val arrivalTime: String
        get() =
            TIME_PATTERN.matcher(arrivalDate).let {
                if (it.find()) it.group(1) ?: "" else ""
            }

    /**
     * Same extraction as arrivalTime, applied to departureDate.
     */
    val departureTime: String
        get() =
            TIME_PATTERN.matcher(departureDate).let {
                if (it.find()) it.group(1) ?: "" else ""
            }

    /**
     * The parts are joined with no separator, so preferredCode "XY" and flightNumber "123" give
     * "XY123", which toString also returns.
     */
    val flightCodeAndNumber: String
        get() = "${flightAirline.preferredCode}${flightNumber}"

    /**
     * Same form as flightCodeAndNumber but with the IATA code; the ICAO variant below works the
     * same way.
     */
    val flightIATACodeAndNumber: String
        get() = "${flightAirline.codeIATA}${flightNumber}"

    val flightICAOCodeAndNumber: String
        get() = "${flightAirline.codeICAO}${flightNumber}"

    override fun toString(): String {
        return flightCodeAndNumber
    }

    override fun getLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * The exact runtime class must match, so a subclass instance never equals a FlightDetails.
     * Coordinates are compared too, so the same flight resolved to a different meeting point
     * counts as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other == null || javaClass != other.javaClass)
            return false

        val checkEquality: FlightDetails = other as FlightDetails

        return latitude.compareTo(checkEquality.getLatitude()) == 0 &&
                longitude.compareTo(checkEquality.getLongitude()) == 0 &&
                flightAirline == checkEquality.flightAirline &&
                arrivalAirport == checkEquality.arrivalAirport &&
                arrivalAirportCode == checkEquality.arrivalAirportCode &&
                arrivalDate == checkEquality.arrivalDate &&
                arrivalDateLocal == checkEquality.arrivalDateLocal &&
                arrivalDateUtc == checkEquality.arrivalDateUtc &&
                arrivalGate == checkEquality.arrivalGate &&
                arrivalTerminal == checkEquality.arrivalTerminal &&
                departureAirport == checkEquality.departureAirport &&
                departureAirportCode == checkEquality.departureAirportCode &&
                departureDate == checkEquality.departureDate &&
                departureDateLocal == checkEquality.departureDateLocal &&
                departureDateUtc == checkEquality.departureDateUtc &&
                departureGate == checkEquality.departureGate &&
                departureTerminal == checkEquality.departureTerminal &&
                flightDirection == checkEquality.flightDirection &&
                flightId == checkEquality.flightId &&
                flightNumber == checkEquality.flightNumber &&
                referenceCode == checkEquality.referenceCode &&
                status == checkEquality.status &&
                enhancedAddress == checkEquality.enhancedAddress
    }

    /**
     * This hashes the same fields equals compares, so equal objects get equal hashes. Because all
     * of them are mutable, changing one after using the object as a map key or set member changes
     * its hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            flightAirline,
            arrivalAirport,
            arrivalAirportCode,
            arrivalDate,
            arrivalDateLocal,
            arrivalDateUtc,
            arrivalGate,
            arrivalTerminal,
            departureAirport,
            departureAirportCode,
            departureDate,
            departureDateLocal,
            departureDateUtc,
            departureGate,
            departureTerminal,
            flightDirection,
            flightId,
            flightNumber,
            referenceCode,
            status,
            enhancedAddress,
            latitude,
            longitude
        )
    }

}
