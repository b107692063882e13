package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

/**
 * Holds the route points to draw (null clears the route), and posts itself when constructed.
 */
class RouteEvent(points: List<LatLng>?)
{
    val points = points

    init { EventBus.post(this) }
}
