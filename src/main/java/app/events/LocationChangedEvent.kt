package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

/**
 * Holds the location to show (may be null) and animate (true unless given), and posts itself
 * when constructed.
 */
class LocationChangedEvent(location: LatLng?, animate: Boolean = true)
{
    val location = location
    val animate = animate

    init { EventBus.post(this) }
}
