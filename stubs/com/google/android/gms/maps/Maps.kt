// Stand-in for Google Play services maps (com.google.android.gms.maps): SupportMapFragment,
// OnMapReadyCallback, GoogleMap with its UiSettings and Projection, CameraUpdate(Factory). No tiles
// are drawn: getMapAsync hands the callback a GoogleMap that keeps the camera (Web Mercator over the
// fragment's view size), the markers and polylines the app adds, its style, padding and settings,
// and reports camera moves and "map loaded" to the app's listeners on the main thread.
package com.google.android.gms.maps

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

open class SupportMapFragment : Fragment() {
    private var googleMap: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context)

    /** Hands the map to the callback on the main thread, once this fragment has a view. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        val map = googleMap ?: GoogleMap { view }.also { googleMap = it }
        Handler(Looper.getMainLooper()).post {
            callback.onMapReady(map)
            // Reports the map as loaded right after onMapReady, while the real GoogleMap waits
            // until its tiles have rendered.
            map.loaded()
        }
    }
}

/** A camera change, applied to the map it is given to. */
class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.cameraPosition.zoom) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.cameraPosition.target, zoom) }

    /** The zoom that fits the bounds inside the view less the padding. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { map ->
        val width = max(1, map.width - map.paddingLeft - map.paddingRight - 2 * padding)
        val height = max(1, map.height - map.paddingTop - map.paddingBottom - 2 * padding)
        val dx = max(1e-9, (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0)
        val dy = max(1e-9, GoogleMap.mercatorY(bounds.southwest.latitude) - GoogleMap.mercatorY(bounds.northeast.latitude))
        val zoom = min(log2(width / (GoogleMap.TILE * map.density * dx)), log2(height / (GoogleMap.TILE * map.density * dy)))
        CameraPosition(bounds.center, zoom.toFloat())
    }
}

class UiSettings {
    var isCompassEnabled = true
    var isZoomControlsEnabled = false
    var isZoomGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isMyLocationButtonEnabled = true
    var isMapToolbarEnabled = true
}

/** Screen points of the map's view for coordinates, and back, for the current camera. */
class Projection internal constructor(private val map: GoogleMap) {
    fun toScreenLocation(latLng: LatLng): Point {
        val scale = map.worldSize()
        val x = (GoogleMap.mercatorX(latLng.longitude) - GoogleMap.mercatorX(map.cameraPosition.target.longitude)) * scale
        val y = (GoogleMap.mercatorY(latLng.latitude) - GoogleMap.mercatorY(map.cameraPosition.target.latitude)) * scale
        return Point((map.centerX() + x).toInt(), (map.centerY() + y).toInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val scale = map.worldSize()
        val mx = GoogleMap.mercatorX(map.cameraPosition.target.longitude) + (point.x - map.centerX()) / scale
        val my = GoogleMap.mercatorY(map.cameraPosition.target.latitude) + (point.y - map.centerY()) / scale
        return LatLng(GoogleMap.latitudeOf(my), mx * 360.0 - 180.0)
    }

    val visibleRegion: VisibleRegion
        get() {
            val nearLeft = fromScreenLocation(Point(0, map.height))
            val nearRight = fromScreenLocation(Point(map.width, map.height))
            val farLeft = fromScreenLocation(Point(0, 0))
            val farRight = fromScreenLocation(Point(map.width, 0))
            return VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
        }
}

class GoogleMap internal constructor(private val view: () -> View?) {
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }
    fun interface OnMapLoadedCallback { fun onMapLoaded() }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f); private set
    val uiSettings = UiSettings()
    val projection: Projection get() = Projection(this)
    var maxZoomLevel = 21f; private set
    var minZoomLevel = 2f; private set
    /**
     * Setting this does no location-permission check, while the real setMyLocationEnabled throws
     * SecurityException without that permission.
     */
    var isMyLocationEnabled = false
    var mapStyle: MapStyleOptions? = null; private set
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    var paddingLeft = 0; private set
    var paddingTop = 0; private set
    var paddingRight = 0; private set
    var paddingBottom = 0; private set

    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private var loadedCallback: OnMapLoadedCallback? = null
    private var isLoaded = false
    private val handler = Handler(Looper.getMainLooper())

    internal val density: Float get() = view()?.resources?.displayMetrics?.density ?: 1f
    /**
     * When the view is not yet laid out, the size falls back to 1080 by 1920, so newLatLngBounds
     * still gives a zoom. The real newLatLngBounds(bounds, padding) throws IllegalStateException
     * before layout.
     */
    internal val width: Int get() = view()?.width?.takeIf { it > 0 } ?: 1080
    internal val height: Int get() = view()?.height?.takeIf { it > 0 } ?: 1920
    internal fun centerX() = paddingLeft + (width - paddingLeft - paddingRight) / 2.0
    internal fun centerY() = paddingTop + (height - paddingTop - paddingBottom) / 2.0
    internal fun worldSize() = TILE * density * 2.0.pow(cameraPosition.zoom.toDouble())

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }

    /** Called back once the map has "loaded" (at once when it already has). */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        loadedCallback = callback
        if (isLoaded && callback != null) handler.post { callback.onMapLoaded() }
    }

    internal fun loaded() {
        isLoaded = true
        loadedCallback?.let { handler.post { it.onMapLoaded() } }
    }

    /**
     * Always returns true and never parses the JSON, whereas the real setMapStyle returns false
     * when the style cannot be applied.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return true
    }

    fun setMaxZoomPreference(zoom: Float) { maxZoomLevel = zoom }
    fun setMinZoomPreference(zoom: Float) { minZoomLevel = zoom }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left; paddingTop = top; paddingRight = right; paddingBottom = bottom
    }

    fun moveCamera(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null)

    fun animateCamera(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null)

    /**
     * durationMs is ignored: the camera jumps at once and onFinish follows in the same posted run.
     * onCancel is never called, unlike the real animation, which can be interrupted.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) =
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback)

    /** A move as a user's gesture would make it (for runs and tests). */
    fun moveByGesture(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_GESTURE, null)

    private fun move(update: CameraUpdate, reason: Int, callback: CancelableCallback?) {
        val position = update.apply(this)
        cameraPosition = CameraPosition(position.target, position.zoom.coerceIn(minZoomLevel, maxZoomLevel), position.tilt, position.bearing)
        // Each listener fires once per move, after the position has already changed. The real map
        // calls onCameraMove repeatedly while an animation runs.
        handler.post {
            moveStartedListener?.onCameraMoveStarted(reason)
            moveListener?.onCameraMove()
            callback?.onFinish()
            idleListener?.onCameraIdle()
        }
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markers.remove(it) }.also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options) { polylines.remove(it) }.also { polylines.add(it) }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    companion object {
        internal const val TILE = 256.0

        internal fun mercatorX(longitude: Double) = (longitude + 180.0) / 360.0

        internal fun mercatorY(latitude: Double): Double {
            val lat = latitude.coerceIn(-85.0511, 85.0511) * PI / 180.0
            return 0.5 - ln(tan(PI / 4 + lat / 2)) / (2 * PI)
        }

        internal fun latitudeOf(mercatorY: Double) = (2 * atan(exp((0.5 - mercatorY) * 2 * PI)) - PI / 2) * 180.0 / PI
    }
}
