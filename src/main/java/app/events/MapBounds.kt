/*
 * Carries a north-east and south-west LatLng pair with a padding value, and posts itself on
 * EventBus when constructed.
 */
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

    init { EventBus.post(this) }
}
