package app.booking.screen

import android.os.Bundle
import app.events.MeetingMapMovingEvent
import app.events.ScreenRect
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import org.greenrobot.eventbus.Subscribe

/**
 * The map of the meeting-point screen (MeetingPointFragment's child in R.id.locationMap): marks the
 * selected meeting point and centres on it, keeps the padding the screen asks for, and tells the
 * screen when the map starts and stops moving.
 */
class MapPaddingScreen : LocationMapFragment() {

    private var padding: ScreenRect? = null
    private var pending: EnhancedPopular.MeetingPoint? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getMapAsync { googleMap ->
            map = googleMap
            padding?.let { googleMap.setPadding(it.left, it.top, it.right, it.bottom) }
            googleMap.setOnCameraMoveStartedListener { MeetingMapMovingEvent(true) }
            googleMap.setOnCameraIdleListener { MeetingMapMovingEvent(false) }
            pending?.let { showMeetingPoint(it) }
        }
    }

    /**
     * A point shown before the map is ready is shown once it is; a point without both coordinates
     * changes nothing.
     */
    fun showMeetingPoint(meetingPoint: EnhancedPopular.MeetingPoint) {
        val googleMap = map
        if (googleMap == null) {
            pending = meetingPoint
            return
        }
        pending = null
        val latLng = meetingPoint.location?.toLatLng() ?: return
        googleMap.clear()
        googleMap.addMarker(MarkerOptions().position(latLng))
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
    }

    @Subscribe
    fun handleMapPaddingUpdate(screenRect: ScreenRect) {
        padding = screenRect
        map?.setPadding(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom)
    }
}
