package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng

/**
 * Holds the stop positions, the number icon and the stage it goes on (each may be null), and
 * posts itself when constructed.
 */
class TrackingMarkersEvent(pickUp: LatLng?, via1: LatLng?, via2: LatLng?, destination: LatLng?, iconIndex: Int?, stage: Int?)
{
    val pickUp = pickUp
    val via1 = via1
    val via2 = via2
    val destination = destination
    val iconIndex = iconIndex
    val stage = stage

    init { EventBus.post(this) }
}
