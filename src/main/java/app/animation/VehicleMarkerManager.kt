package app.animation

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * The vehicle markers around the pickup, keyed "callSign:vendorId". markerIcon is the zoom new
 * markers are drawn for (VehicleMarker2's zoomLevel); markers are on the map only while visible.
 */
class VehicleMarkerManager {
    class MarkerInfo(val latLng: LatLng, val heading: Float, val callSign: String, val vendorId: String)

    val markers: MutableMap<String, VehicleMarker2> = HashMap()
    var markerInfos: List<MarkerInfo> = ArrayList()
    var isVisible = false
    var markerIcon = 0f

    fun clear() {
        markers.values.forEach { it.removeMarker() }
        markers.clear()
    }

    fun setVisible(visible: Boolean, map: GoogleMap) {
        isVisible = visible
        markers.values.forEach { if (visible) it.addToMap(map) else it.removeMarker() }
    }

    fun setZoom(zoom: Float) {
        markerIcon = zoom
        markers.values.forEach { it.setZoom(zoom) }
    }
}
