package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

class MapBounds(  northEastBounds: LatLng,
                  southWestBounds: LatLng,
                  padding: Int)
{
    val northEast = northEastBounds
    val southWest = southWestBounds
    val padding = padding

    /**
     * Registers with priority 100, unlike the plain register that the other events use.
     */
    init { EventBus.registerWithPriority(this, 100) }
}
