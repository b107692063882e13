/*
 * Shows the booking map and keeps it in step with app state that arrives through EventBus
 * subscriptions: location changes, fitted bounds, the route line, nearby vehicles, a tracked taxi,
 * journey stop markers, padding and show or hide requests. Most handlers record what they received
 * in fields and then call applyStateToMap, which turns mapState into marker visibility,
 * my-location and zoom settings, and then moves the camera to the stored bounds or, if there are
 * none, to currentLocation. Until onMapReady stores the GoogleMap, map is null and the handlers
 * only record state. Once the map is ready it draws any stored route, and once the map has loaded
 * applyStateToMap runs again. The camera callbacks write the camera's target and zoom back into
 * currentLocation and currentZoom and react to user gestures differently in each state.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.animation.VehicleMarker2
import app.animation.TaxiTrackingMarkers
import app.animation.VehicleMarkerManager
import app.booking.screen.LocationMapFragment
import app.events.ActionBarEvent
import app.events.ClearSignal
import app.events.LocationChangedEvent
import app.events.MapBounds
import app.events.MapLocation
import app.events.MapStateEvent
import app.events.NewLocationEvent
import app.events.NoopEvent
import app.events.PermissionActionEvent
import app.events.RefreshSignal
import app.events.RouteEvent
import app.events.RoutePoints
import app.events.ScreenRect
import app.events.StopSignal
import app.events.TaxiLocationEvent
import app.events.TrackingMarkersEvent
import app.events.VehicleMarkers
import app.booking.SettingsManager
import app.extensions.isNullOrZero
import common.geo.GeoUtils
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * Map screen whose behaviour is selected by mapState and driven by EventBus events and by
 * GoogleMap camera callbacks; map is inherited and stays null until onMapReady.
 */
class MapViewFragment : LocationMapFragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener {

    companion object {
        const val DEFAULT_FLAG = 0
        private const val DEFAULT_PADDING = 0
        /**
         * Zoom used whenever the camera is centred on a single location rather than fitted to
         * bounds.
         */
        private const val DEFAULT_MARKER_ZOOM = 14f
        private const val DEFAULT_MAX_MAP_ZOOM = 18f
        /**
         * Together with the maximum zoom, this keeps the zoom between 6 and 18; both limits are
         * applied in onMapReady.
         */
        private const val DEFAULT_MIN_MAP_ZOOM = 6f
        /**
         * Distance in metres, checked with GeoUtils.isWithinMetres; a taxi update closer than this
         * to the current marker is ignored.
         */
        private const val TAXI_MARKER_UPDATE_DISTANCE = 25
    }

    /**
     * Set when a camera move starts in SET_ADDRESS and cleared in onCameraIdle after a MapLocation
     * has been built for the point where the camera stopped.
     */
    private var recentreRequested = false
    private var currentLocation : LatLng? = null
    /**
     * Zoom paired with currentLocation in newLatLngZoom; onCameraIdle overwrites it, so a zoom
     * chosen by the user is kept on the next recentre.
     */
    private var currentZoom = 0f
    /**
     * Two opposite corners of the area to fit; the camera is fitted to them only when both are
     * set, and they take priority over currentLocation.
     */
    private var boundsPointA: LatLng? = null
    private var boundsPointB: LatLng? = null
    /**
     * False means the next camera update jumps with moveCamera; once a jump has happened it
     * becomes true and later updates animate.
     */
    private var boundsFitted = false
    private var boundsPadding = DEFAULT_PADDING
    private var mapPadding: ScreenRect? = null
    private var rootView: View? = null
    private var routePolyline: Polyline? = null
    /**
     * The options are kept as well as the polyline so that onMapReady can draw a route that
     * arrived before the map existed.
     */
    private var routePolylineOptions: PolylineOptions? = null
    private var fadeAnimator: ObjectAnimator? = null
    val vehicleMarkerManager = VehicleMarkerManager()
    val taxiTrackingMarkers = TaxiTrackingMarkers()

    enum class STATE {
        CURRENT_LOCATION,
        SET_ADDRESS,
        CONFIRMED_JOURNEY,
        SET_JOURNEY,
        TRACK_BOOKING
    }

    /**
     * Selects the marker layers, the my-location layer and the gesture reactions; it changes only
     * through handleMapConfig.
     */
    private var mapState = STATE.CURRENT_LOCATION

    override fun onCreate(savedInstanceState: Bundle?) {
        useStartStop = true
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The map starts fully transparent and becomes visible only when an ActionBarEvent fades
        // it in or sets its alpha.
        if (rootView != null) { rootView!!.alpha = 0f }
        getMapAsync(this)
        return rootView
    }

    override fun onDestroyView() {
        // Markers and the map are cleared before super.onDestroyView runs; the two marker holders
        // are fields, so they outlive the view and must not keep its markers.
        vehicleMarkerManager.clear()
        taxiTrackingMarkers.clear()
        map?.clear()
        super.onDestroyView()
    }

    @Subscribe
    fun onLocationChanged(incomingLocationChangedEvent: LocationChangedEvent) {
        // A null or zero location is ignored, so the camera is never sent to 0,0.
        if (incomingLocationChangedEvent.location.isNullOrZero()) {
            return
        }
        // In CONFIRMED_JOURNEY and SET_JOURNEY the camera follows bounds instead, so location
        // changes are ignored there.
        if (mapState == STATE.CURRENT_LOCATION || mapState == STATE.SET_ADDRESS || mapState == STATE.TRACK_BOOKING) {
            // Clearing the bounds makes applyStateToMap take its single-location branch. For
            // example, with animate false the camera jumps to the location at zoom 14; with
            // animate true it animates there in 300 ms, unless it is already at max zoom or has no
            // target yet.
            boundsPointA = null
            boundsPointB = null
            boundsPadding = 0
            currentLocation = incomingLocationChangedEvent.location
            boundsFitted = incomingLocationChangedEvent.animate
            currentZoom = DEFAULT_MARKER_ZOOM
            map?.let { m ->
                with(m.projection) {
                    // Builds a RoutePoints from the far-left and near-right corners of the visible
                    // region and the new location.
                    RoutePoints(
                        visibleRegion.farLeft,
                        visibleRegion.nearRight,
                        currentLocation
                    )
                }
                applyStateToMap()
            }
        }
    }

    @Subscribe
    fun onNewLocation(newLocationEvent: NewLocationEvent) {
        // A LocationChangedEvent is built only for the first fix and never while a booking is
        // tracked, where the taxi position matters instead.
        if (LocationController.isFirstUpdate && mapState != STATE.TRACK_BOOKING) {
            LocationChangedEvent(newLocationEvent.latLng)
        }
    }

    @Subscribe
    fun updateVisibleBounds(map_bounds_updated: MapBounds) {
        // Bounds are taken only in the two states that show a whole journey; in the other states
        // the map stays centred on a location.
        if (mapState == STATE.CONFIRMED_JOURNEY || mapState == STATE.TRACK_BOOKING) {
            with(map_bounds_updated) {
                boundsPointB = northEast
                boundsPointA = southWest
                boundsPadding = padding
            }
            applyStateToMap()
            // The bounds have just changed, so the screen positions of the journey stops are
            // recomputed.
            handleGetScreenPosition(null)
        }
    }

    private fun applyMapPadding() {
        // Padding is stored by handleMapPaddingUpdate and may arrive before the map; onMapReady
        // calls this again so stored padding is not lost.
        if (map != null && mapPadding != null) {
            try {
                map!!.setPadding(
                    mapPadding!!.left, mapPadding!!.top,
                    mapPadding!!.right, mapPadding!!.bottom
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Brings the map in line with mapState and the stored camera target. Every state turns the
     * compass off and zoom controls and gestures on; the states differ only in which marker layer
     * is shown and whether the my-location layer is on. The camera step then runs even when
     * mapState did not change.
     */
    private fun applyStateToMap() {
        if (map != null) {
            when (mapState) {
                // Browsing: nearby vehicles shown, my-location on.
                STATE.CURRENT_LOCATION -> {
                    vehicleMarkerManager.setVisible(true, map!!)
                    taxiTrackingMarkers.setVisible(false, map!!)
                    enableMyLocation(true)
                    with(map!!.uiSettings) {
                        isCompassEnabled = false
                        isZoomControlsEnabled = true
                        isZoomGesturesEnabled = true
                    }
                }
                // Choosing an address: no vehicle layers, my-location on.
                STATE.SET_ADDRESS -> {
                    vehicleMarkerManager.setVisible(false, map!!)
                    taxiTrackingMarkers.setVisible(false, map!!)
                    enableMyLocation(true)
                    with(map!!.uiSettings) {
                        isCompassEnabled = false
                        isZoomControlsEnabled = true
                        isZoomGesturesEnabled = true
                    }
                }
                // Journey confirmed: vehicles shown, my-location off.
                STATE.CONFIRMED_JOURNEY -> {
                    vehicleMarkerManager.setVisible(true, map!!)
                    taxiTrackingMarkers.setVisible(false, map!!)
                    enableMyLocation(false)
                    with(map!!.uiSettings) {
                        isCompassEnabled = false
                        isZoomControlsEnabled = true
                        isZoomGesturesEnabled = true
                    }
                }
                // Journey being set: no vehicle layers, my-location off.
                STATE.SET_JOURNEY -> {
                    vehicleMarkerManager.setVisible(false, map!!)
                    taxiTrackingMarkers.setVisible(false, map!!)
                    enableMyLocation(false)
                    with(map!!.uiSettings) {
                        isCompassEnabled = false
                        isZoomControlsEnabled = true
                        isZoomGesturesEnabled = true
                    }
                }
                // Tracking: only the taxi and stop markers shown, my-location on.
                STATE.TRACK_BOOKING -> {
                    vehicleMarkerManager.setVisible(false, map!!)
                    taxiTrackingMarkers.setVisible(true, map!!)
                    enableMyLocation(true)
                    with(map!!.uiSettings) {
                        isCompassEnabled = false
                        isZoomControlsEnabled = true
                        isZoomGesturesEnabled = true
                    }
                }
            }
        }

        if (map != null) {
            // With no usable location yet, the last known device position at zoom 14 is used, but
            // only on the first update and never while tracking.
            if (currentLocation.isNullOrZero() && LocationController.isFirstUpdate && mapState != STATE.TRACK_BOOKING) {
                currentLocation = LocationController.getLastKnownLatLng()
                currentZoom = DEFAULT_MARKER_ZOOM
            }

            // Bounds take priority over currentLocation; buildBounds needs both corners, which is
            // why both are checked.
            if (boundsPointA != null && boundsPointB != null) {
                val control_target = map!!.cameraPosition.target
                val control_zoom = map!!.cameraPosition.zoom
                // Animating needs a camera that has already been fitted, is not at the max zoom
                // and has a real target; otherwise the camera jumps. This avoids animating from
                // the map's initial 0,0 position.
                if (boundsFitted && control_zoom != map!!.maxZoomLevel && !control_target.isNullOrZero()) {
                    with(buildBounds()) {
                        map!!.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                this,
                                boundsPadding
                            )
                        )
                    }
                } else {
                    // After the first jump, later updates animate.
                    boundsFitted = true
                    with(buildBounds()) {
                        map!!.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                this,
                                boundsPadding
                            )
                        )
                    }
                }
            } else if (!currentLocation.isNullOrZero()) {
                val control_target = map!!.cameraPosition.target
                val control_zoom = map!!.cameraPosition.zoom
                // Same animate-or-jump rule as for bounds, here with a 300 ms animation to
                // currentLocation at currentZoom.
                if (boundsFitted && control_zoom != map!!.maxZoomLevel && !control_target.isNullOrZero()) {
                    map!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            currentLocation!!,
                            currentZoom
                        ),
                        300,
                        null
                    )
                } else {
                    boundsFitted = true
                    map!!.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            currentLocation!!,
                            currentZoom
                        )
                    )
                }
            }
        }
    }

    /**
     * Requires both bounds points to be non-null, which the caller checks. Including both points
     * gives bounds that cover them whichever corners they are.
     */
    private fun buildBounds() : LatLngBounds {
       return LatLngBounds.builder()
            .include(boundsPointA!!)
            .include(boundsPointB!!)
            .build()
    }

    /**
     * Projects the journey stops to screen pixels in CONFIRMED_JOURNEY only, so it is called on
     * every camera move. A stop whose address has no location gives null.
     */
    private fun sendScreenPositions() {
        if (map != null && mapState == STATE.CONFIRMED_JOURNEY) {
            val pickUp = if (!GeoUtils.isNullLocation(BookingController.pickUpAddress?.latLng)) {
                map!!.projection.toScreenLocation(BookingController.pickUpLatLng!!)
            } else {
                null
            }
            val via1 = if (!GeoUtils.isNullLocation(BookingController.viaAddress1?.latLng)) {
                map!!.projection.toScreenLocation(BookingController.viaLatLng1!!)
            } else {
                null
            }
            val via2 = if (!GeoUtils.isNullLocation(BookingController.viaAddress2?.latLng)) {
                map!!.projection.toScreenLocation(BookingController.viaLatLng2!!)
            } else {
                null
            }
            val destination = if (!GeoUtils.isNullLocation(BookingController.destinationAddress?.latLng)) {
                map!!.projection.toScreenLocation(BookingController.destinationLatLng!!)
            } else {
                null
            }
            // The four points are passed in journey order; absent stops stay null.
            EVENT_SCREEN_POSITION(pickUp, via1, via2, destination)
        }
    }

    @Subscribe
    fun handleGetScreenPosition(event: RefreshSignal?) {
        sendScreenPositions()
    }

    @Subscribe
    fun handleMapConfig(mapConfig: MapStateEvent) {
        // The new state takes effect at once, including marker layers, settings and camera
        // position.
        mapState = mapConfig.state
        applyStateToMap()
    }

    @Subscribe
    fun handleRoute(showRoute: RouteEvent) {
        // Any previous route is removed first, so at most one route polyline is on the map.
        if (routePolyline != null) {
            routePolyline?.remove()
            routePolyline = null
        }
        if (showRoute.points != null) {
            routePolylineOptions = PolylineOptions()
                .addAll(showRoute.points)
                .startCap(RoundCap())
                .endCap(RoundCap())
                .geodesic(true)
                .jointType(JointType.ROUND)
                .color(ContextCompat.getColor(requireContext(), R.color.pickup_colour))
                .width(Utility.dpToPx(3))
            // Without a map only the options are kept; onMapReady adds the line later.
            if (map != null) {
                routePolyline = map!!.addPolyline(routePolylineOptions!!)
            }
        } else {
            // Null points clear the route, so onMapReady will not draw an old one again.
            routePolylineOptions = null
        }
    }

    @Subscribe
    fun handleChangeShownCarTypeMainMapResponse(event: NoopEvent) {
        if (map != null) {
            // Vehicle markers are cleared only when a map exists.
            vehicleMarkerManager.clear()
        }
    }

    @Subscribe
    fun handleGetVehicleMarkersResponse(getVehicleMarkersResponse: VehicleMarkers) {
        val vehicleMarkerList = ArrayList<VehicleMarkerManager.MarkerInfo>()
        // Every vehicle must carry a call sign and vendor id; a null either way throws from the !!
        // below.
        val markers = getVehicleMarkersResponse.markers.getInRangeVehicleMarkers()
        for (vehicle in markers) {
            val marker = VehicleMarkerManager.MarkerInfo(
                vehicle.vehicleLatLng,
                vehicle.vehicleHeading,
                vehicle.vehicleCallSign!!,
                vehicle.vehicleVendorId!!
            )
            vehicleMarkerList.add(marker)
        }

        // Markers are keyed by "callSign:vendorId" so existing vehicles can be matched with incoming ones
        val newMarkers = HashMap<String, VehicleMarker2>()
        for (info in vehicleMarkerList) {
            val marker = VehicleMarker2(
                info.latLng, info.heading, vehicleMarkerManager.markerIcon,
                info.callSign, info.vendorId, 14f, 2f
            )
            // With a duplicate key, the later vehicle in the list replaces the earlier one.
            newMarkers[marker.callSign + ":" + marker.vendorId] = marker
        }
        val removedKeys = ArrayList<String>()
        for (entry in vehicleMarkerManager.markers.entries) {
            // Removing a match from newMarkers leaves only vehicles not yet held in newMarkers
            // once the loop ends.
            val incoming = newMarkers.remove(entry.key)
            if (incoming != null) {
                val existing = entry.value
                if (vehicleMarkerManager.isVisible) {
                    // A shown vehicle glides to its new position instead of being replaced
                    existing.moveTo(incoming.position, incoming.heading, -1L)
                    continue
                }
                // While hidden, the old marker is dropped and replaced by the incoming one rather
                // than being animated.
                existing.removeMarker()
                vehicleMarkerManager.markers[entry.key] = incoming
                continue
            }
            // Unmatched keys are collected and removed after the loop, so the map is not changed
            // structurally while its entries are being iterated.
            removedKeys.add(entry.key)
        }
        for (key in removedKeys) {
            vehicleMarkerManager.markers.remove(key)!!.removeMarker()
        }
        // By now newMarkers holds only vehicles that were not already held.
        vehicleMarkerManager.markers.putAll(newMarkers)
        if (vehicleMarkerManager.isVisible) {
            for (entry in newMarkers.entries) {
                // New markers are drawn only while the vehicle layer is visible.
                entry.value.addToMap(map)
            }
        }
        // Keeps the raw info list as well as the marker objects.
        vehicleMarkerManager.markerInfos = vehicleMarkerList
    }

    @Subscribe
    fun handleClearTaxiLocation(event: StopSignal) {
        taxiTrackingMarkers.clear()
    }

    @Subscribe
    fun handleTaxiLocation(taxiLocation: TaxiLocationEvent) {
        val position = taxiLocation.position
        var markerPosition = taxiTrackingMarkers.taxiMarker?.position
        if (!position?.latLng.isNullOrZero()) {
            if (!GeoUtils.isWithinMetres(markerPosition, position!!.latLng, TAXI_MARKER_UPDATE_DISTANCE)) {
                if (mapState == STATE.TRACK_BOOKING) {
                    val point = position.latLng
                    // A snapped point carries no bearing (-1), so one is derived from the new
                    // point and the previous marker position with Location.bearingTo.
                    var bearing = -1f
                    // The bearing is measured from the previous marker position to the new point;
                    // with no marker yet it stays -1.
                    if (bearing == -1f && markerPosition != null) {
                        bearing =
                            GeoUtils.toLocation(markerPosition).bearingTo(GeoUtils.toLocation(point))
                    }
                    val markerState = TaxiTrackingMarkers.MarkerState(
                        point,
                        markerPosition,
                        bearing,
                        position.note ?: ""
                    )
                    // The position's duration is passed to moveTo, so a move takes as long as the
                    // update says.
                    val time = position.durationMillis
                    val lastState = taxiTrackingMarkers.lastState
                    // The taxi marker is only moved or created when its state has changed
                    if (lastState == null || lastState != markerState) {
                        taxiTrackingMarkers.lastState = markerState
                        val taxiMarker = taxiTrackingMarkers.taxiMarker
                        // A marker that exists but was never added to the map is replaced by a new
                        // one instead of being moved.
                        if (taxiMarker != null && taxiMarker.added) {
                            taxiMarker.moveTo(markerState.point, markerState.bearing, time)
                        } else {
                            val newMarker = VehicleMarker2(
                                markerState.point, markerState.bearing, taxiTrackingMarkers.markerIcon,
                                markerState.callSign, "", 10f, 1.2f
                            )
                            taxiTrackingMarkers.taxiMarker = newMarker
                            if (taxiTrackingMarkers.isVisible) {
                                newMarker.addToMap(map)
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun handleTrackingMarkers (trackingMarkers: TrackingMarkersEvent) {
        val pickUpLocation = trackingMarkers.pickUp
        val via1 = trackingMarkers.via1
        val via2 = trackingMarkers.via2
        val destinationLocation = trackingMarkers.destination
        val numberMarker = trackingMarkers.iconIndex
        val stage = trackingMarkers.stage
        val pickUpColour = SettingsManager.archStartColour
        val destinationColour = SettingsManager.archEndColour
        // Linear blends toward the end colour: half is 50%; via1 with two vias is 33%; via2 is
        // twoThird blended 33% further, about 0.33 + 0.67 × 0.33 ≈ 55%.
        val halfColour = ColorUtils.blendARGB(pickUpColour, destinationColour, 0.5f)
        val twoThirdColour = ColorUtils.blendARGB(pickUpColour, destinationColour, 0.33f)
        val otherTwoThirdColour = ColorUtils.blendARGB(twoThirdColour, destinationColour, 0.33f)

        // Stage 0 is pickup; only the marker for the current stage gets the number icon.
        val pickUpNumberMarker = if (stage != null && stage == 0) {
            numberMarker
        } else {
            null
        }
        taxiTrackingMarkers.pickUpMarker = taxiTrackingMarkers.updateMarker(
            taxiTrackingMarkers.pickUpMarker,
            pickUpLocation, pickUpColour, pickUpNumberMarker, map
        )

        // With one via it sits halfway along the colour range; with two vias it takes the first
        // third.
        val via1Colour = if (via2 != null) {
            twoThirdColour
        } else {
            halfColour
        }
        val via1NumberMarker = if (stage != null && stage == 1) {
            numberMarker
        } else {
            null
        }
        taxiTrackingMarkers.viaMarker1 = taxiTrackingMarkers.updateMarker(
            taxiTrackingMarkers.viaMarker1, via1, via1Colour, via1NumberMarker, map
        )

        val via2NumberMarker = if (stage != null && stage == 2) {
            numberMarker
        } else {
            null
        }
        taxiTrackingMarkers.viaMarker2 = taxiTrackingMarkers.updateMarker(
            taxiTrackingMarkers.viaMarker2, via2, otherTwoThirdColour, via2NumberMarker, map
        )

        // The destination's stage depends on how many vias exist: 1 with none, 2 with only via1, 3
        // with both. For example, with via1 set and via2 null, stage 2 numbers the destination.
        val destinationNumberMarker: Int? = if (via1 == null) {
            if (stage != null && stage == 1) {
                numberMarker
            } else {
                null
            }
        } else if (via2 == null) {
            if (stage != null && stage == 2) {
                numberMarker
            } else {
                null
            }
        } else {
            if (stage != null && stage == 3) {
                numberMarker
            } else {
                null
            }
        }
        taxiTrackingMarkers.destinationMarker = taxiTrackingMarkers.updateMarker(
            taxiTrackingMarkers.destinationMarker, destinationLocation, destinationColour, destinationNumberMarker, map
        )
    }

    @Subscribe
    fun handlePermissionActionRequest(permissionActionEvent: PermissionActionEvent) {
        // A permission change can change whether the my-location layer may be on, so the state is
        // applied again.
        applyStateToMap()
    }

    @Subscribe
    fun handleMapPaddingUpdate(screenRect: ScreenRect) {
        // Padding that matches the current one is ignored, so the camera does not move again for
        // the same padding.
        if (mapPadding != null && mapPadding!!.matches(screenRect)) {
            return
        }
        mapPadding = screenRect
        applyMapPadding()
        // New padding changes the area that fitted bounds and centring use, so the camera is
        // updated too.
        applyStateToMap()
    }

    @Subscribe
    fun handleShowMap(event_show_map: ActionBarEvent) {
        if (rootView != null) {
            // Any fade in progress is cancelled first, so two animations never drive the alpha at
            // the same time.
            if (fadeAnimator != null) {
                fadeAnimator!!.cancel()
                fadeAnimator = null
            }
            if (event_show_map.animate) {
                fadeAnimator = ObjectAnimator.ofFloat(
                    rootView,
                    View.ALPHA,
                    if (event_show_map.visible) 1F else 0F
                );
                fadeAnimator!!.duration = 350
                // Fading in waits 350 ms; fading out starts at once. Both take 350 ms.
                fadeAnimator!!.startDelay = if (event_show_map.visible) 350 else 0
                fadeAnimator!!.start()
            } else {
                // Without animation the alpha is set to fully shown or fully hidden at once.
                rootView!!.alpha = if (event_show_map.visible) 1F else 0F
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The GoogleMap is stored, so from here on the handlers act on it rather than only
        // recording state.
        map = googleMap
        map?.setOnCameraMoveStartedListener(this)
        map?.setOnCameraMoveListener(this)
        map?.setOnCameraIdleListener(this)
        map?.setMapStyle(MapStyleOptions(SettingsManager.mapStyle))
        with(map?.uiSettings) {
            this?.isMapToolbarEnabled = false
            // Zoom gestures and controls start off; applyStateToMap turns them on in every state
            // once the map has loaded.
            this?.isZoomGesturesEnabled = false
            this?.isZoomControlsEnabled = false
            this?.isMyLocationButtonEnabled = false
        }
        // If no location has arrived yet, the camera target is used, or failing that, the last
        // known device position.
        if (currentLocation.isNullOrZero()) {
            currentLocation = map?.cameraPosition?.target
            if (currentLocation.isNullOrZero()) {
                currentLocation = LocationController.getLastKnownLatLng()
            }
        }
        // Draws a route that arrived before the map was ready.
        if (routePolylineOptions != null) {
            routePolyline = map?.addPolyline(routePolylineOptions!!)
        }
        googleMap.setMaxZoomPreference(DEFAULT_MAX_MAP_ZOOM)
        googleMap.setMinZoomPreference(DEFAULT_MIN_MAP_ZOOM)
        currentZoom = DEFAULT_MARKER_ZOOM
        // Both marker holders get the starting zoom now and the live zoom from onCameraMove
        // afterwards.
        vehicleMarkerManager.setZoom(currentZoom)
        taxiTrackingMarkers.setZoom(currentZoom)
        applyMapPadding()
        // The camera is positioned only after the map has loaded; a ClearSignal is then
        // constructed.
        googleMap.setOnMapLoadedCallback {
            applyStateToMap()
            ClearSignal()
        }
    }

    override fun onCameraMove() {
        // Marker zoom follows the camera on every frame, and the camera target is published to
        // LocationController.lastLatLng.
        vehicleMarkerManager.setZoom(map!!.cameraPosition.zoom)
        taxiTrackingMarkers.setZoom(map!!.cameraPosition.zoom)
        LocationController.lastLatLng = map!!.cameraPosition.target
        sendScreenPositions()
    }

    override fun onCameraIdle() {
        // The point and zoom where the camera stopped become the target for the next
        // applyStateToMap, so a later state change keeps the user's view.
        currentLocation = map!!.cameraPosition.target
        currentZoom = map!!.cameraPosition.zoom
        with(map!!.projection) {
            RoutePoints(visibleRegion.farLeft, visibleRegion.nearRight, currentLocation)
        }
        // Set by a camera move in SET_ADDRESS; once the camera stops there, a MapLocation is built
        // for the new centre.
        if (recentreRequested) {
            MapLocation(currentLocation, false)
            recentreRequested = false
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only a user gesture (REASON_GESTURE) changes tracking, except in SET_ADDRESS, where any
        // move asks for a recentre.
        when (mapState) {
           STATE.CONFIRMED_JOURNEY -> {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    RoutePoints(true)
                }
            }
            STATE.TRACK_BOOKING -> {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Dragging while tracking a booking sets LocationController.enabled to false.
                    LocationController.enabled = false
                    RoutePoints(true)
                }
            }
            STATE.SET_ADDRESS -> {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // The flag makes onCameraIdle build a MapLocation for the point the user moves
                    // the map to; address tracking is switched off and first-update handling ends.
                    recentreRequested = true
                    AddressController.setTrackingEnabled(false)
                    LocationController.isFirstUpdate = false
                    RoutePoints(true)
                } else {
                    recentreRequested = true
                    RoutePoints(false)
                }
            }
            STATE.CURRENT_LOCATION -> {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Dragging while browsing turns address tracking on and ends first-update
                    // handling, so onNewLocation no longer recentres the map.
                    AddressController.setTrackingEnabled(true)
                    LocationController.isFirstUpdate = false
                    RoutePoints(true)
                }
            }
            STATE.SET_JOURNEY -> {
                // Camera moves are ignored while the journey is being set
            }
        }
    }
}
