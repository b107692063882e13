package app.events

import android.location.Location
import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

/**
 * Holds the position and bearing of a new device fix, and posts itself when constructed.
 */
class NewLocationEvent(location: Location)
{
    val latLng = LatLng(location.latitude, location.longitude)
    val bearing = location.bearing

    init { EventBus.post(this) }
}
