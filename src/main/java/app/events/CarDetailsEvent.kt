package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.VehicleDetails

/**
 * Pairs bookingId with its car details and posts itself on EventBus when constructed.
 */
class CarDetailsEvent(bookingId: Int, vehicleDetails: VehicleDetails)
{
    val bookingId = bookingId
    val vehicleDetails = vehicleDetails

    init { EventBus.post(this) }
}
