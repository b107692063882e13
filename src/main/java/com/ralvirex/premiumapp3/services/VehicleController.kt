/*
 * Keeps vehicle-marker and vehicle-specification state for the booking flow as a singleton that
 * listens on the event bus. Each request first goes out as a cache-check task. On a cache miss the
 * matching handler starts a network task, whose result comes back as another event and is added to
 * the cache. Marker results are then merged into the per-specification list (pickup ETA path) or
 * handed on as map-only markers. On the ETA path, updateVehicleMarkerState picks the nearest
 * vehicle and asks for a route from it to the pickup, and applyRouteEta turns the route duration
 * into the list's state before BookingController is told. Two self-rearming timers on a
 * main-looper Handler drive the refreshes: one around the pickup once a quote is ready, one around
 * the map centre otherwise, and both share the lastRequest fields that refreshVehicleMarkers
 * reads.
 */
package com.ralvirex.premiumapp3.services

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import app.animation.EventBus
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.events.ActionBarEvent
import app.events.BookingUpdateEvent
import app.events.CapSpecError
import app.events.CapSpecSuccess
import app.events.RoutePoints
import app.events.VehicleMarkers
import com.ralvirex.premiumapp3.feed.CheckCapVehicleSpecificationsCache
import com.ralvirex.premiumapp3.feed.CheckRouteCache
import com.ralvirex.premiumapp3.feed.CheckVehicleMarkersCache
import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList.State
import com.ralvirex.premiumapp3.services.data.VehicleSpecificationList
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.Subscribe
import common.geo.GeoUtils
import java.util.ArrayList
import java.util.Calendar

// Holds one marker list per vehicle specification
object VehicleController
{

    // Used as Message.what codes; removeMessages with a code cancels only pending messages of that
    // code, so the two timers can be stopped separately.
    val MESSAGE_MARKER_UPDATE = 34
    val MESSAGE_MAP_UPDATE = 35

    val MARKER_REFRESH_INTERVAL_IN_MILLI_SECONDS = 1 * 60 * 1000 //refresh the markers around the pickup at least this often

    val MARKER_EXPIRY_TIME_IN_MILLI_SECONDS = 60 * 1000 //markers younger than this are not stale

    val MAP_REFRESH_INTERVAL_IN_MILLI_SECONDS = 30 * 1000 //refresh map markers every 30 seconds
    val MAP_LOAD_DISTANCE_IN_METRES = 100 //reload map if moved further than this
    val MAP_LOAD_RADIUS_IN_METRES = 1000 //reload map if scaled more than this

    // Key into vehicleMarkerLists and the per-specification load maps;
    // scheduleVehicleMarkersUpdate does nothing while it is 0, which is the value reset restores.
    var currentSpecificationId = 0

    // Value of BookingController.isVendorNotLocal at the last pickup load; a change forces a
    // reload in scheduleVehicleMarkersUpdate.
    var lastBookingFlag = false

    var pickupLatLng: LatLng? = null
    // These last-request fields are written by both scheduleVehicleMarkersUpdate and
    // scheduleMapRefresh and read by refreshVehicleMarkers, so whichever scheduler ran last
    // decides where the map-only request is centred.
    var lastRequestLatLng: LatLng? = null
    var mapCenter: LatLng? = null
    var lastFetchTime: Long = 0
    var lastRequestSpecificationId: Int = 0
    var lastRequestRadius: Int = 0
    // Holds a radius in metres taken from the last map move, not a zoom level; it is compared with
    // lastRequestRadius.
    var mapZoom: Int = 0

    //only retrieve map markers when enabled by a show map event
    var showMapMarkers = false

    // Each pending task is kept so that a newer request can cancel the older one of the same kind
    // before starting its own.
    var routeEtaTask: AsyncTask<Void, Void, Route>? = null
    var googleRouteTask: AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>>? = null
    var etaVehicleMarkersTask: AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>>? = null
    var vehicleMarkersTask: AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>>? = null
    var etaMarkerListTask: AsyncTask<Void, Void, VehicleMarkerList>? = null
    var markerListTask: AsyncTask<Void, Void, VehicleMarkerList>? = null
    var capSpecificationsTask: AsyncTask<Void, Void, Tasks.Result<GetCapVehicleSpecifications>>? = null
    var capSpecificationsListTask: AsyncTask<Void, Void, ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>>? = null

    // Cleared by reset and clearCapSpecifications.
    var capAccountId: Long? = null

    // Bound to the main looper, so every scheduled refresh runs on the main thread, the same
    // thread that touches the shared fields above.
    val handler = MessageHandler(Looper.getMainLooper())

    /** Stops the scheduled marker and map refreshes. */
    fun stopUpdates() {
        handler.removeMessages(MESSAGE_MARKER_UPDATE)
        handler.removeMessages(MESSAGE_MAP_UPDATE)
    }

    // Each branch calls a scheduler that sends its own next delayed message, forming a loop that
    // ends when the scheduler's guard fails and it sends nothing, or when stopUpdates or reset
    // removes the pending message.
    class MessageHandler(looper:Looper ) : Handler(looper)
    {
        override fun handleMessage(msg:Message)
        {
            when (msg.what) {
                MESSAGE_MARKER_UPDATE ->
                {
                    scheduleVehicleMarkersUpdate() // trigger markers refresh
                }
                MESSAGE_MAP_UPDATE ->
                {
                    scheduleMapRefresh() // trigger map refresh
                }
            }
        }
    }

    // Looked up and stored by vehicle specification id, one list per specification.
    val vehicleMarkerLists = VehicleSpecificationList()

    // Per specification, when and where the last pickup-based load was made;
    // scheduleVehicleMarkersUpdate uses both to decide whether the data has expired.
    val lastLoadTimes = SparseArray<Calendar>()
    val lastLoadLocations = SparseArray<LatLng>()

    // Changed in place with clear and addAll, so any reference to this list sees the new contents.
    var vehicleSpecifications = ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>()


    init
    {
        // Runs on the object's first access, so no event reaches these handlers until something
        // first touches VehicleController.
        EventBus.register(this)
    }


    @Subscribe
    fun handleCheckCapVehicleSpecificationCache(response: CheckCapVehicleSpecificationsCache)
    {
        // A cache hit replaces the specification list directly; a miss starts the network fetch,
        // whose result arrives in handleGetCapVehicleSpecifications.
        if (response.isSuccess)
        {
            vehicleSpecifications.clear()
            vehicleSpecifications.addAll(response.getVehicleSpecifications())

            CapSpecSuccess(response.getVehicleSpecifications())
        }
        else
        {
            capSpecificationsTask = GetCapVehicleSpecifications.perform(response.capAccountId)
        }
    }

    @Subscribe
    fun handleGetCapVehicleSpecifications(getCapVehicleSpecifications: GetCapVehicleSpecifications)
    {
        // Branches on the state's ordinal, so the mapping depends on the enum's declaration order;
        // reordering its constants would change which branch runs.
        when (getCapVehicleSpecifications.state.ordinal)
        {
            // success
            0 ->
            {
                vehicleSpecifications.clear()
                vehicleSpecifications.addAll(getCapVehicleSpecifications.capVehicleSpecifications)

                // Caches the list under the account id, so a later
                // CheckCapVehicleSpecificationsCache for the same account can succeed without a
                // fetch.
                CheckCapVehicleSpecificationsCache.addToCache(getCapVehicleSpecifications.capAccountId, getCapVehicleSpecifications.capVehicleSpecifications)

                CapSpecSuccess(getCapVehicleSpecifications.capVehicleSpecifications)
            }
            // failed
            1, 2 -> CapSpecError()
            else ->
            {
                //do nothing
            }
        }
    }

    @Subscribe
    fun handleShowMapMarkers(event_show_map: ActionBarEvent)
    {
        // Both schedulers are called because each checks its own guard: scheduleMapRefresh runs
        // only while no quote is ready, and scheduleVehicleMarkersUpdate only when one is.
        showMapMarkers = event_show_map.visible
        scheduleMapRefresh()
        scheduleVehicleMarkersUpdate()
    }

    @Subscribe
    fun handleMapMove(mapMove: RoutePoints)
    {
        // Single-point moves are ignored, as are moves while a quote is ready, since the
        // pickup-based refresh covers the map then.
        if (!mapMove.isSingle && !BookingController.isReadyForQuote())
        {
            mapCenter = mapMove.end
            // Distance in metres between the middle and start points; for example 1500.7 becomes
            // 1500, and a null distance becomes 0.
            mapZoom = GeoUtils.distanceBetween(mapMove.middle, mapMove.start)?.toInt() ?: 0// set the maps new radius as the new map zoom level

            scheduleMapRefresh()
        }
    }

    @Subscribe
    fun handleCheckVehicleMarkersCache(checkVehicleMarkersCache: CheckVehicleMarkersCache)
    {
        if (checkVehicleMarkersCache.isSuccess)
        {
            // ETA results are merged into the stored per-specification list and its state
            // recomputed; map-only results are not stored here and go straight to VehicleMarkers.
            if (checkVehicleMarkersCache.includeEta)
            {
                addVehicleMarkerList(checkVehicleMarkersCache.result)

                updateVehicleMarkerState()
            }
            else
            {
                VehicleMarkers(checkVehicleMarkersCache.result)
            }
        }
        else
        {
            if (checkVehicleMarkersCache.includeEta)
            {
                etaVehicleMarkersTask = GetVehicleMarkers.perform(checkVehicleMarkersCache.pickupLatLng, checkVehicleMarkersCache.vehicleSpecification, true, checkVehicleMarkersCache.radius, checkVehicleMarkersCache.numberOfVehicles)
            }
            else
            {
                vehicleMarkersTask = GetVehicleMarkers.perform(checkVehicleMarkersCache.pickupLatLng, checkVehicleMarkersCache.vehicleSpecification, false, checkVehicleMarkersCache.radius, checkVehicleMarkersCache.numberOfVehicles)
            }

        }
    }

    @Subscribe
    fun handleCheckRouteCache(checkRouteCache: CheckRouteCache)
    {
        // Only ETA routes are handled here; any other route type is ignored.
        if (checkRouteCache.routeType.isEta)
        {
            if (checkRouteCache.isSuccess)
            {
                applyRouteEta(checkRouteCache.result.durationInSeconds)
            }
            else
            {
                googleRouteTask = GetGoogleRoute.perform(checkRouteCache.origin, checkRouteCache.via1, checkRouteCache.via2, checkRouteCache.destination, checkRouteCache.routeType)
            }
        }
    }

    @Subscribe
    fun handleGetVehicleMarkers(getVehicleMarkers: GetVehicleMarkers)
    {
        when (getVehicleMarkers.state.ordinal)
        {
            // success
            0 ->
            {
                // The list is created in LOADING so that updateVehicleMarkerState will go on to
                // request a route when it becomes the stored list.
                val vehicleMarkerList = VehicleMarkerList(getVehicleMarkers.time, getVehicleMarkers.latLng, getVehicleMarkers.payload.content, getVehicleMarkers.vehicleSpecification, getVehicleMarkers.numberOfVehicles, BookingController.isVendorNotLocal, getVehicleMarkers.isIncludeETA, getVehicleMarkers.radius, State.LOADING)

                // add to cache
                CheckVehicleMarkersCache.addToCache(vehicleMarkerList)

                // When a list already exists, addVehicleMarkerList merges only the markers, so the
                // existing list's state, which scheduleVehicleMarkersUpdate set to LOADING, is
                // what updateVehicleMarkerState sees.
                if (getVehicleMarkers.isIncludeETA)
                {
                    addVehicleMarkerList(vehicleMarkerList)

                    updateVehicleMarkerState()
                }
                else
                {
                    VehicleMarkers(vehicleMarkerList)
                }
            }
            // failed
            1, 2 ->
            {
                // A failure marks the list for currentSpecificationId, whichever specification the
                // failed request was for.
                val vehicleMarkerList = getCurrentVehicleMarkerList()
                if (vehicleMarkerList != null)
                {
                    vehicleMarkerList.state = State.NO_VEHICLES
                    BookingController.onVehicleMarkerListUpdated(vehicleMarkerList)
                }
            }
            else ->
            {
                // do nothing
            }
        }
    }

    /**
     * Adds a marker list to the cache ( merges in with previous records if possible )
     * @param newVehicleMarkerList marker list to add
     */
    fun addVehicleMarkerList(newVehicleMarkerList: VehicleMarkerList)
    {
        // Merges by identity, where a vehicle is the pair of call sign and vendor id. For example,
        // old markers {A, B} and new markers {B', C} leave {B, C}: A is dropped, B takes B's new
        // position and heading, and C is appended. Only the marker list changes; the stored list's
        // other fields are kept.
        val vehicleMarkerList = vehicleMarkerLists.get(newVehicleMarkerList.vehicleSpecificationId)

        val newMarkers = newVehicleMarkerList.vehicleMarkers
        val oldMarkers = vehicleMarkerList?.vehicleMarkers

        // When either list has no markers, the new list object replaces the stored one as a whole.
        if (oldMarkers != null && newMarkers != null)
        {
            // remove all the vehicles from the old list that arent in the new list
            oldMarkers.retainAll { oldMarker -> newMarkers.any { it.vehicleCallSign == oldMarker.vehicleCallSign && it.vehicleVendorId == oldMarker.vehicleVendorId } }

            for (newMarker in newMarkers)
            {
                // get the matching vehicle from the old list
                val oldMarker = oldMarkers.firstOrNull { it.vehicleCallSign == newMarker.vehicleCallSign && it.vehicleVendorId == newMarker.vehicleVendorId }

                if (oldMarker != null)
                {
                    // update oldmarker location / heading
                    oldMarker.setVehicleLatLng(newMarker.vehicleLatLng)
                    oldMarker.vehicleHeading = newMarker.vehicleHeading
                }
                else
                {
                    // add vehicle to the list
                    oldMarkers.add(newMarker)
                }
            }
        }
        else
        {
            // put the new list in
            vehicleMarkerLists.put(newVehicleMarkerList.vehicleSpecificationId, newVehicleMarkerList)
        }
    }

    @Subscribe
    fun handleGetGoogleRoute(getGoogleRoute: GetGoogleRoute)
    {
        // routeType is nullable, so the comparison with true treats null as not an ETA route.
        if (getGoogleRoute.routeType?.isEta == true)
        {
            when (getGoogleRoute.state.ordinal)
            {
                // success
                0 ->
                {
                    // add to cache
                    val route = Route(getGoogleRoute)

                    CheckRouteCache.addToCache(route)

                    applyRouteEta(route.durationInSeconds)
                }
                // failed
                1, 2 ->
                {
                    // Does nothing when no list exists for currentSpecificationId.
                    val vehicleMarkerList = getCurrentVehicleMarkerList() ?: return
                    // National-zone lists report no vehicles on failure; others fall back to a
                    // ghost ETA.
                    vehicleMarkerList.state = if (vehicleMarkerList.isNationalZone()) State.NO_VEHICLES else State.GHOST_ETA
                    BookingController.onVehicleMarkerListUpdated(vehicleMarkerList)
                }
                else ->
                {
                    //do nothing
                }
            }
        }
    }

    // Compares the route duration with a vendor-dependent limit from settings. For example, with a
    // limit of 600 seconds, a 420-second route gives GOOGLE_ETA and a 900-second route gives
    // NO_VEHICLES in a national zone or GHOST_ETA elsewhere. routeEta is stored in every case
    // before BookingController is notified.
    fun applyRouteEta(routeEtaInSeconds: Long)
    {
        // Does nothing when no list exists for currentSpecificationId.
        val vehicles = getCurrentVehicleMarkerList() ?: return
        val maxVendorEta = if (BookingController.isVendorNotLocal) SettingsManager.settings.translatedSettings.igoMaxDirectETABeforeAverage else SettingsManager.settings.translatedSettings.maxDirectETABeforeAverage

        vehicles.state = if (maxVendorEta >= routeEtaInSeconds)
        {
            // see if the route destination is within N mins of a cabs location
            State.GOOGLE_ETA
        }
        else
        {
            if (vehicles.isNationalZone()) State.NO_VEHICLES else State.GHOST_ETA
        }

        vehicles.routeEta = routeEtaInSeconds

        BookingController.onVehicleMarkerListUpdated(vehicles)
    }

    // Expects a list to exist for currentSpecificationId; the !! throws when none does. Callers
    // reach it right after addVehicleMarkerList has stored or merged one.
    fun updateVehicleMarkerState()
    {
        val vehicleMarkerLists = getCurrentVehicleMarkerList()!!
        val settings = SettingsManager.settings

        // A setting of 0 selects Google ETAs, and any other value selects ghost ETAs.
        val etaType = if (settings.translatedSettings.androidEtaSource == 0) TranslatedSettings.EtaSource.GOOGLE else TranslatedSettings.EtaSource.GHOST

        // Skip the route call when using ghost ETAs for a non-vendor booking.
        if (etaType != TranslatedSettings.EtaSource.GOOGLE && !BookingController.isVendorNotLocal)
        {
            if (etaType == TranslatedSettings.EtaSource.GHOST)
            {
                vehicleMarkerLists.state = State.GHOST_ETA
            }
        }
        else
        {
            var targetLocation: LatLng? = null

            val markers = vehicleMarkerLists.vehicleMarkers
            // Scans every marker for the one nearest the pickup, using -1 as the not-yet-set
            // distance. A null distance counts as 0, which makes that marker win.
            if (markers != null && !GeoUtils.isNullLocation(pickupLatLng))
            {
                // Work out which vendor is closest to the pickup.
                var closestDistance = -1f
                for (marker in markers)
                {
                    val distance = GeoUtils.distanceBetween(pickupLatLng, marker.vehicleLatLng) ?: 0f
                    if (closestDistance < 0 || distance < closestDistance)
                    {
                        closestDistance = distance
                        targetLocation = marker.vehicleLatLng
                    }
                }
            }

            // If we have a nearest vendor then we should calculate the distance to for ETA.
            if (targetLocation != null && !GeoUtils.isNullLocation(pickupLatLng))
            {
                // A route is requested only for STALE or LOADING lists. For any other state the
                // method falls through and reports the list's existing state.
                if (vehicleMarkerLists.state == State.STALE || vehicleMarkerLists.state == State.LOADING)
                {
                    val pickup = pickupLatLng

                    // Cleared so no ETA from the previous route is shown while the new one is
                    // pending.
                    BookingController.routeEta = null

                    if (pickup != null)
                    {
                        // Cancels any pending route work first, so only one ETA route lookup is
                        // outstanding. Its result returns through handleCheckRouteCache or
                        // handleGetGoogleRoute, which call applyRouteEta.
                        googleRouteTask?.cancel(true)
                        routeEtaTask?.cancel(true)

                        routeEtaTask = CheckRouteCache.perform(targetLocation, null, null, pickup, GetGoogleRoute.RouteType.ETA)
                    }

                    // Wait until request completes.
                    return
                }
            }
            else
            {
                // With no nearest vehicle or no pickup, vendor bookings show no vehicles and
                // others get a ghost ETA.
                vehicleMarkerLists.state = if (BookingController.isVendorNotLocal) State.NO_VEHICLES else State.GHOST_ETA
            }
        }

        //send state update
        BookingController.onVehicleMarkerListUpdated(vehicleMarkerLists)
    }

    // Returns null when no list has been stored for the current specification yet.
    fun getCurrentVehicleMarkerList(): VehicleMarkerList? = vehicleMarkerLists.get(currentSpecificationId)

    fun reset()
    {
        currentSpecificationId = 0
        lastBookingFlag = false
        pickupLatLng = null

        capAccountId = null

        vehicleMarkerLists.clear()

        lastLoadTimes.clear()
        lastLoadLocations.clear()

        vehicleSpecifications.clear()

        CheckCapVehicleSpecificationsCache.clear()

        // Only the marker timer is removed here; stopUpdates removes both timers.
        handler.removeMessages(MESSAGE_MARKER_UPDATE)
    }

    // Unlike reset, this leaves the specification cache and the marker lists intact.
    fun clearCapSpecifications()
    {
        capAccountId = null
        vehicleSpecifications.clear()
    }

    fun cancelCapSpecificationTasks()
    {
        capSpecificationsTask?.cancel(true)
        capSpecificationsListTask?.cancel(true)
    }

    fun loadCapVehicleSpecifications(accountId:Long)
    {

        // Cancels both the cache lookup and the network fetch, so only the lookup for the newest
        // account stays pending.
        cancelCapSpecificationTasks()

        capSpecificationsListTask = CheckCapVehicleSpecificationsCache.perform(accountId)
    }

    // Linear search; returns null when the id is not in the loaded list.
    fun getVehicleSpecification(specificationId: Int): CapVehicleSpecificationsResult.CapVehicleSpecifications? = vehicleSpecifications.firstOrNull { it.specificationId == specificationId }

    /**
     * Schedules an update for the markers around the cabs current location or pickup
     */
    fun scheduleVehicleMarkersUpdate()
    {
        // Runs only when the user is logged in and signed in, a specification is chosen, a quote
        // is ready and no journey or booking is in progress. Otherwise it sends no new message,
        // which ends the marker refresh loop.
        if (ServiceController.loggedIn && SessionHandler.isSignedIn && currentSpecificationId > 0 && BookingController.isReadyForQuote() && PlaceBookingController.journeyDetails == null && PlaceBookingController.booking == null)
        {
            val delay: Long

            var vehicleMarkerLists = getCurrentVehicleMarkerList()

            //No list for this specification yet so create a new one
            if (vehicleMarkerLists == null)
            {
                // Placeholder with no markers, a 10000 m radius and STALE state, so the reload
                // branch below is always taken for it.
                vehicleMarkerLists = VehicleMarkerList(System.currentTimeMillis(), pickupLatLng, null, currentSpecificationId, 0, BookingController.isVendorNotLocal, true, MAP_LOAD_RADIUS_IN_METRES * 10, State.STALE)

                // With no markers it cannot merge, so addVehicleMarkerList stores it as the
                // current list.
                addVehicleMarkerList(vehicleMarkerLists!!)
            }

            val now = Calendar.getInstance()

            val lastLoadLatLng = lastLoadLocations.get(currentSpecificationId)

            val lastLoadTime = lastLoadTimes.get(currentSpecificationId)

            val currentVendorBooking = BookingController.isVendorNotLocal

            val currentTime = System.currentTimeMillis()

            // refresh the map markers around the pickup when the last map request is out of date
            if ((showMapMarkers && (lastRequestLatLng == null || !GeoUtils.isWithinMetres(pickupLatLng, lastRequestLatLng, MAP_LOAD_DISTANCE_IN_METRES) || Math.abs(MAP_LOAD_RADIUS_IN_METRES * 10 - lastRequestRadius) > MAP_LOAD_RADIUS_IN_METRES || Math.abs(currentTime - lastFetchTime) > MARKER_REFRESH_INTERVAL_IN_MILLI_SECONDS)) || lastRequestSpecificationId != currentSpecificationId)
            {
                lastRequestRadius = MAP_LOAD_RADIUS_IN_METRES * 10
                lastRequestLatLng = pickupLatLng
                lastFetchTime = currentTime
                lastRequestSpecificationId = currentSpecificationId
                refreshVehicleMarkers()
            }

            // reload markers data if any of these have changed...
            if (vehicleMarkerLists!!.state == State.STALE || lastLoadTime == null || now.timeInMillis - lastLoadTime.timeInMillis > MARKER_EXPIRY_TIME_IN_MILLI_SECONDS || !GeoUtils.isSameLocation(pickupLatLng, lastLoadLatLng) || lastBookingFlag != currentVendorBooking)
            {
                lastBookingFlag = currentVendorBooking

                val radius = MAP_LOAD_RADIUS_IN_METRES * 10

                val numberOfVehicles = SettingsManager.settings.translatedSettings.numberOfVehiclesOnMap

                BookingController.vehicleState = State.LOADING
                BookingUpdateEvent()

                // Setting LOADING here matters: when the result is merged into this list,
                // updateVehicleMarkerState sees LOADING and requests a route.
                vehicleMarkerLists!!.state = State.LOADING

                lastLoadLocations.put(currentSpecificationId, pickupLatLng)
                lastLoadTimes.put(currentSpecificationId, now)

                // includeEta true sends the result through the ETA branches of
                // handleCheckVehicleMarkersCache or handleGetVehicleMarkers.
                requestVehicleMarkers(pickupLatLng, currentSpecificationId, true, radius, numberOfVehicles)

                delay = MARKER_EXPIRY_TIME_IN_MILLI_SECONDS.toLong()
            }
            else
            {
                BookingController.onVehicleMarkerListUpdated(vehicleMarkerLists!!)

                // lastLoadTime is non-null here because a null value takes the reload branch. For
                // example, data loaded 20000 ms ago gives a delay of 60000 − 20000 = 40000 ms.
                delay = MARKER_EXPIRY_TIME_IN_MILLI_SECONDS - (now.timeInMillis - lastLoadTime.timeInMillis) //get a vehicle marker update when the data is close to being stale
            }


            // Removing first keeps at most one pending marker message, however often this method
            // is called.
            handler.removeMessages(MESSAGE_MARKER_UPDATE)
            handler.sendEmptyMessageDelayed(MESSAGE_MARKER_UPDATE, delay)
        }
    }

    /**
     * Schedules an update for the android map markers depending on the maps location
     */
    fun scheduleMapRefresh()
    {
        // Only for the visible map while no quote is ready; the pickup path in
        // scheduleVehicleMarkersUpdate covers the other case.
        if (showMapMarkers && !BookingController.isReadyForQuote()) {
            val currentTime = System.currentTimeMillis()

            // Time left until the 30000 ms interval passes; for example, a fetch 12000 ms ago
            // gives 18000, and the retry below is scheduled at 19000 ms.
            val mapUpdateDelay = (MAP_REFRESH_INTERVAL_IN_MILLI_SECONDS - (currentTime - lastFetchTime)).toLong()

            // Refreshes when there was no earlier request, the centre moved more than 100 m, the
            // radius changed by more than 1000 m, the interval has passed, or the specification
            // changed.
            if (lastRequestLatLng == null || !GeoUtils.isWithinMetres(mapCenter, lastRequestLatLng, MAP_LOAD_DISTANCE_IN_METRES) || Math.abs(mapZoom - lastRequestRadius) > MAP_LOAD_RADIUS_IN_METRES || mapUpdateDelay < 0 || lastRequestSpecificationId != currentSpecificationId) {
                lastRequestRadius = mapZoom
                lastRequestLatLng = mapCenter
                lastFetchTime = currentTime
                lastRequestSpecificationId = currentSpecificationId
                refreshVehicleMarkers()

                handler.removeMessages(MESSAGE_MAP_UPDATE)
                handler.sendEmptyMessageDelayed(MESSAGE_MAP_UPDATE, MAP_REFRESH_INTERVAL_IN_MILLI_SECONDS.toLong())
            }
            else if (mapUpdateDelay > 0) {
                handler.removeMessages(MESSAGE_MAP_UPDATE)
                handler.sendEmptyMessageDelayed(MESSAGE_MAP_UPDATE, mapUpdateDelay + 1000)
            }
        }
    }

    // Reads the lastRequest fields, so callers must set them first, as both schedulers do. The
    // request is map-only (includeEta false), so its result becomes a VehicleMarkers event and is
    // not stored in vehicleMarkerLists.
    fun refreshVehicleMarkers()
    {
        if (lastRequestLatLng != null)
        {
            val specificationId = currentSpecificationId
            val radius = lastRequestRadius
            val numberOfVehicles = SettingsManager.settings.translatedSettings.numberOfVehiclesOnMap

            vehicleMarkersTask?.cancel(true)
            markerListTask?.cancel(true)

            markerListTask = CheckVehicleMarkersCache.perform(lastRequestLatLng!!,specificationId,false,radius, numberOfVehicles)
        }
    }

    // Does nothing without a pickup. The ETA path also cancels the pending route tasks, because
    // any route in progress was based on the markers being replaced.
    fun requestVehicleMarkers(pickupLatLng: LatLng?, vehicleSpecification: Int, includeEta: Boolean, radius: Int, numberOfVehicles: Int)
    {
        if (pickupLatLng != null)
        {
            if (includeEta)
            {
                etaVehicleMarkersTask?.cancel(true)
                googleRouteTask?.cancel(true)
                routeEtaTask?.cancel(true)

                etaMarkerListTask?.cancel(true)

                etaMarkerListTask = CheckVehicleMarkersCache.perform(pickupLatLng, vehicleSpecification, true, radius, numberOfVehicles)
            }
            else
            {
                vehicleMarkersTask?.cancel(true)

                markerListTask?.cancel(true)

                markerListTask = CheckVehicleMarkersCache.perform(pickupLatLng, vehicleSpecification, false, radius, numberOfVehicles)
            }
        }
    }
}
