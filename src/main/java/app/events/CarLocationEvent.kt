package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult

/**
 * Pairs bookingId with its car location result and posts itself on EventBus when constructed.
 */
class CarLocationEvent(bookingId: Int, vehicleDetails: GetCarLocationResult)
{
    val bookingId = bookingId
    val vehicleDetails = vehicleDetails

    fun vehicleCallSign(): String? = vehicleDetails.vehicleCallSign

    init { EventBus.post(this) }
}
