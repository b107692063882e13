package app.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ralvirex.premiumapp3.utils.Utility

/**
 * The markers of a tracked booking: the taxi (animated) and its stops (coloured dots, the current
 * one numbered). markerIcon is the zoom the taxi marker is drawn for.
 */
class TaxiTrackingMarkers {
    /** A taxi fix as shown; equal states are not redrawn. */
    data class MarkerState(val point: LatLng, val previous: LatLng?, val bearing: Float, val callSign: String)

    var taxiMarker: VehicleMarker2? = null
    var lastState: MarkerState? = null
    var markerIcon = 0f
    var isVisible = false
    var pickUpMarker: Marker? = null
    var viaMarker1: Marker? = null
    var viaMarker2: Marker? = null
    var destinationMarker: Marker? = null

    fun clear() {
        taxiMarker?.removeMarker()
        taxiMarker = null
        lastState = null
        listOf(pickUpMarker, viaMarker1, viaMarker2, destinationMarker).forEach { it?.remove() }
        pickUpMarker = null
        viaMarker1 = null
        viaMarker2 = null
        destinationMarker = null
    }

    fun setVisible(visible: Boolean, map: GoogleMap) {
        isVisible = visible
        if (visible) taxiMarker?.addToMap(map) else taxiMarker?.removeMarker()
        listOf(pickUpMarker, viaMarker1, viaMarker2, destinationMarker).forEach { it?.isVisible = visible }
    }

    fun setZoom(zoom: Float) {
        markerIcon = zoom
        taxiMarker?.setZoom(zoom)
    }

    /** Replaces a stop marker: a dot in the colour at the point, numbered when number is set; none without a point. */
    fun updateMarker(marker: Marker?, latLng: LatLng?, colour: Int, number: Int?, map: GoogleMap?): Marker? {
        marker?.remove()
        if (latLng == null || map == null) return null
        val options = MarkerOptions().position(latLng).anchor(0.5f, 0.5f).visible(isVisible)
            .icon(BitmapDescriptorFactory.fromBitmap(stopIcon(colour, number)))
        return map.addMarker(options)
    }

    private fun stopIcon(colour: Int, number: Int?): Bitmap {
        val size = Utility.dpToPx(if (number != null) 28 else 16).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = colour }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        if (number != null) {
            paint.color = Color.WHITE
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = size * 0.6f
            canvas.drawText(number.toString(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        }
        return bitmap
    }
}
