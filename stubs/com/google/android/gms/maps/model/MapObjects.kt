// Stand-in for Google Play services maps: the drawing types of com.google.android.gms.maps.model
// (markers, polylines, icons, caps, map style, camera position, visible region). Markers and
// polylines are plain records that the stand-in GoogleMap keeps while they are on the map.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float, @JvmField val tilt: Float = 0f, @JvmField val bearing: Float = 0f)

class VisibleRegion(@JvmField val nearLeft: LatLng, @JvmField val nearRight: LatLng, @JvmField val farLeft: LatLng,
                    @JvmField val farRight: LatLng, @JvmField val latLngBounds: LatLngBounds)

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)
}

class MapStyleOptions(val json: String?)

open class Cap
class RoundCap : Cap()

object JointType {
    const val DEFAULT = 0
    const val BEVEL = 1
    const val ROUND = 2
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var rotation = 0f; private set
    var icon: BitmapDescriptor? = null; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var zIndex = 0f; private set
    var isVisible = true; private set

    fun position(position: LatLng) = apply { this.position = position }
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean) = apply { isVisible = visible }
}

/** A marker on the map; remove() takes it off the map that added it. */
class Marker(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var rotation: Float = options.rotation
    var icon: BitmapDescriptor? = options.icon; private set
    var zIndex: Float = options.zIndex
    var isVisible: Boolean = options.isVisible
    var tag: Any? = null

    fun setIcon(icon: BitmapDescriptor?) { this.icon = icon }

    fun remove() = onRemove(this)
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0xFF000000.toInt(); private set
    var width = 10f; private set
    var isGeodesic = false; private set
    var jointType = JointType.DEFAULT; private set
    var startCap: Cap? = null; private set
    var endCap: Cap? = null; private set

    fun add(point: LatLng) = apply { points.add(point) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun jointType(type: Int) = apply { jointType = type }
    fun startCap(cap: Cap) = apply { startCap = cap }
    fun endCap(cap: Cap) = apply { endCap = cap }
}

/** A polyline on the map; remove() takes it off the map that added it. */
class Polyline(val options: PolylineOptions, private val onRemove: (Polyline) -> Unit) {
    val points: List<LatLng> get() = options.points

    fun remove() = onRemove(this)
}
