package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

/**
 * location may be null and animate is kept as given. Posts itself when constructed.
 */
class MapLocation(location: LatLng?, animate: Boolean)
{
    val location = location
    val animate = animate

    init { EventBus.post(this) }
}
