package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult

/**
 * Holds the account vehicle specifications as given and posts itself when constructed.
 */
class CapSpecSuccess(vehicleSpecifications: List<CapVehicleSpecificationsResult.CapVehicleSpecifications>)
{
    val vehicleSpecifications = vehicleSpecifications

    init { EventBus.post(this) }
}
