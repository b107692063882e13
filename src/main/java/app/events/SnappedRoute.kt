/*
 * Bundles a snapped LatLng path with its distance and an optional note, then posts itself on
 * EventBus.
 */
package app.events

import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng
import java.util.LinkedList

class SnappedRoute(snappedPoints : LinkedList<LatLng>, distance : Float, note: String?)
{
    val path : LinkedList<LatLng> = snappedPoints
    val distance = distance
    val note = note

    init { EventBus.post(this) }
}
