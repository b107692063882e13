package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

class RoutePoints
{
    val isSingle : Boolean
    val isClosed : Boolean
    var start: LatLng? = null
    var middle: LatLng? = null
    var end: LatLng? = null

    // In the single form, isSingle is true and all three points stay null.
    constructor(isClosed : Boolean)
    {
        isSingle = true
        this.isClosed = isClosed
        EventBus.post(this)
    }

    // In the point form, isClosed is always false. The points may be null and remain mutable after
    // posting.
    constructor(start: LatLng?, middle: LatLng?, end: LatLng?)
    {
        isSingle = false
        isClosed = false
        this.start = start
        this.middle = middle
        this.end = end
        EventBus.post(this)
    }
}
