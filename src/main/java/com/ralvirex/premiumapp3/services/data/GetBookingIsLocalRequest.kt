/*
 * Holds a booking-locality query's pickup, optional via stops, destination, vehicle specification
 * and pickup time, and can compare two such queries for equivalence.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.StageAddress
import java.util.Calendar
import kotlin.math.abs

data class GetBookingIsLocalRequest(
    val pickupAddress: StageAddress,
    val via1Address: StageAddress?,
    val via2Address: StageAddress?,
    val destinationAddress: StageAddress,
    val vehicleSpecification: Int,
    val pickUpDate: Calendar
){

    /**
     * Matches only when every address and the vehicle specification are equal and the pickup times
     * are under 60,000 ms apart in either direction, so 59,999 ms apart matches but exactly 60,000
     * ms does not.
     */
    fun isSame(bookingIsLocalRequest: GetBookingIsLocalRequest?): Boolean =
        pickupAddress == bookingIsLocalRequest?.pickupAddress
            && via1Address == bookingIsLocalRequest.via1Address
            && via2Address == bookingIsLocalRequest.via2Address
            && destinationAddress == bookingIsLocalRequest.destinationAddress
            && vehicleSpecification == bookingIsLocalRequest.vehicleSpecification
            && abs(pickUpDate.timeInMillis - bookingIsLocalRequest.pickUpDate.timeInMillis) < 60_000

}
