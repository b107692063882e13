package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList

/**
 * Exposes the given VehicleMarkerList as markers and posts itself when constructed.
 */
class VehicleMarkers(vehicleMarkerList: VehicleMarkerList)
{
    val markers: VehicleMarkerList = vehicleMarkerList

    init { EventBus.post(this) }
}
