/*
 * Copies a chosen flight's numbers, local dates, airport codes and names, terminals and airline
 * out of a FlightDetails into a flat Serializable object whose Gson names match its fields. Gates,
 * UTC dates, status and coordinates are left behind. Values are copied once at construction, so
 * later reassignments on the source are not reflected here.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Class that holds information about chosen flight
 **/
class FlightPickupDetails(details: FlightDetails) : Serializable {
    @SerializedName("FlightNumber")
    var flightNumber: String = ""

    @SerializedName("FlightDirection")
    var flightDirection: String = ""

    @SerializedName("DepartureDateLocal")
    var departureDateLocal: String = ""

    @SerializedName("ArrivalDateLocal")
    var arrivalDateLocal: String = ""

    @SerializedName("DepartureAirportCode")
    var departureAirportCode: String = ""

    @SerializedName("DepartureAirportName")
    var departureAirportName: String? = ""

    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode: String = ""

    @SerializedName("ArrivalAirportName")
    var arrivalAirportName: String? = ""

    @SerializedName("DepartureTerminal")
    var departureTerminal: String = ""

    @SerializedName("ArrivalTerminal")
    var arrivalTerminal: String = ""

    @SerializedName("AirlineCode")
    var airlineCode: String = ""

    @SerializedName("AirlineName")
    var airlineName: String = ""

    /**
     * The declared defaults are replaced right away. The source's flightAirline, departureAirport
     * and arrivalAirport must already be initialised, or construction throws.
     */
    init {
        flightNumber = details.flightNumber
        flightDirection = details.flightDirection
        departureDateLocal = details.departureDateLocal
        arrivalDateLocal = details.arrivalDateLocal
        departureAirportCode = details.departureAirportCode
        // The name fields are typed String?, so a null airport name is kept as null rather than
        // replaced.
        departureAirportName = details.departureAirport.name
        arrivalAirportCode = details.arrivalAirportCode
        arrivalAirportName = details.arrivalAirport.name
        departureTerminal = details.departureTerminal
        arrivalTerminal = details.arrivalTerminal
        // preferredCode is the same prefix flightCodeAndNumber uses, not the IATA or ICAO code.
        airlineCode = details.flightAirline.preferredCode
        airlineName = details.flightAirline.name
    }
}
