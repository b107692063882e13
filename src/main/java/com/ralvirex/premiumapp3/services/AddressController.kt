/*
 * Keeps the app's address state (favourites, recent addresses, the current and last search
 * positions) and turns typed text or map positions into addresses. Public calls such as
 * scheduleSearch, reverseGeocodeLocation, onLocationChanged and the favourite save and delete
 * methods start background tasks. Their results come back through the event bus to the @Subscribe
 * handlers, which update the cached lists and create follow-up events. pickupTrackingEnabled
 * decides whether GPS fixes move the pickup, and lastSearchLocation drives the location-based
 * recent-address fetch. Typing is debounced through a delayed Handler message, and a failed
 * reverse geocode is retried five seconds later through AddressRefreshTask.
 */
package com.ralvirex.premiumapp3.services

import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.animation.EventBus
import app.events.AddressConfirmEvent
import app.events.AddressFoundEvent
import app.events.AddressPlaceAvailableEvent
import app.events.AddressQueryEvent
import app.events.AddressSelectedEvent
import app.events.DeleteFavouriteResponse
import app.events.FavouriteChange
import app.events.GetFavouritesRequest
import app.events.RecentAddressesAvailableEvent
import app.events.RecentAddressesForLocationAvailableEvent
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.feed.AutocompleteLookup
import com.ralvirex.premiumapp3.feed.DeleteFavourite
import com.ralvirex.premiumapp3.feed.GetAddressByQuery
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses
import com.ralvirex.premiumapp3.feed.GetRecentAddresses
import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation
import com.ralvirex.premiumapp3.feed.GetReverseGeocode
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feed.SaveFavourite.Action
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.DetailsAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.Subscribe
import common.geo.GeoUtils
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object AddressController {
    /**
     * Written only by handleAddressFound, and only for PICKUP results while tracking is on.
     */
    var pickupAddress: AppAddress? = null

    init {
        EventBus.register(this)
    }

    @JvmStatic
    fun updateCurrentLocation(currentLocation: LatLng?) {
        // While tracking is on, onLocationChanged owns currentLocation and the vehicle pickup
        // point, so this call changes nothing then.
        if (!pickupTrackingEnabled) {
            this.currentLocation = currentLocation
            VehicleController.pickupLatLng = currentLocation
            VehicleController.scheduleVehicleMarkersUpdate()
        }
    }

    fun cancelReverseGeocode() {
        // The field is not cleared afterwards, so a later call may cancel a task that has already
        // finished, which AsyncTask tolerates.
        if (reverseGeocodeTask != null) {
            reverseGeocodeTask!!.cancel(true)
        }
    }

    fun cancelPendingSearch() {
        // Drops only a search still waiting out its delay; a lookup already started by
        // searchAddress keeps running.
        searchHandler.removeMessages(324234)
    }

    /**
     * Used by searchAddress as the search centre for non-pickup stages; written by
     * onLocationChanged and updateCurrentLocation.
     */
    var currentLocation: LatLng? = null
    /**
     * Replaced only after a move of more than 300 m, so small moves do not refetch recent
     * addresses for the location.
     */
    var lastSearchLocation: LatLng? = null
    var recentAddresses: List<PopularAddress>? = null
    var recentAddressesForLocation: List<PopularAddress>? = null
    /**
     * Mutable so that handleDeleteFavourite can drop an entry before the refreshed list arrives.
     */
    var favouriteAddresses: MutableList<FavouriteAddress>? = null
    /**
     * Builds a new array on every read; entries are null where a booking stop or fix is missing.
     */
    val currentLocations: Array<LatLng?>
        get() {
            return arrayOf<LatLng?>(
                BookingController.pickUpLatLng,
                BookingController.viaLatLng1,
                BookingController.viaLatLng2,
                BookingController.destinationLatLng,
                LocationController.getLastLatLng()
            )
        }

    fun findNearestPopularAddress(
        addresses: List<PopularAddress>?,
        latLng: LatLng?
    ): PopularAddress? {
        // A null list gives null; an empty list also gives null, because minByOrNull finds
        // nothing.
        if (addresses == null) {
            return null
        }
        // Keeps only entries within 30 m, then picks the closest. Example: entries at 10 m and 25
        // m give the 10 m one; a single entry at 40 m gives null.
        val nearby: List<PopularAddress> =
            addresses.filter { GeoUtils.isWithinMetres(it.latLng, latLng, 30) }
        return nearby.minByOrNull { GeoUtils.distanceBetween(it.latLng, latLng)!! }
    }

    fun findFavouriteById(favouriteId: Long): FavouriteAddress? {
        // Linear scan in list order; null when favourites have not been loaded yet.
        return favouriteAddresses?.firstOrNull { it.favouriteId == favouriteId }
    }

    fun findFavouriteNear(latLng: LatLng?): FavouriteAddress? {
        // Returns the first favourite in list order within 100 m, not necessarily the nearest.
        return favouriteAddresses?.firstOrNull {
            GeoUtils.isWithinMetres(
                it.latLng,
                latLng,
                100
            )
        }
    }

    fun getHomeAddress(): AppAddress {
        // Falls back to an empty Home favourite, so the result is never null even before
        // favourites load.
        val favouriteAddress =
            favouriteAddresses?.firstOrNull { it.category === FavouriteAddress.Category.Home }
                ?: FavouriteAddress(FavouriteAddress.Category.Home)
        return AppAddress(favouriteAddress)
    }

    /**
     * Merges both recent lists into suggestions that are not already part of the booking and are
     * not near one another.
     */
    fun getNearbyPopularAddresses(): List<AppAddress> {
        val currentLocations: Array<LatLng?> = currentLocations
        val popularAddresses: MutableList<AppAddress> = ArrayList()
        // The location-specific list comes first, so its entries win when two addresses lie within
        // 100 m of each other.
        val popularAddressLists = listOf(
            recentAddressesForLocation,
            recentAddresses
        )
        for (popularAddressList: List<PopularAddress>? in popularAddressLists) {
            if (popularAddressList != null) {
                for (popularAddress: PopularAddress in popularAddressList) {
                    // Every popular address here must carry a position, or the non-null assertion
                    // throws.
                    val location: LatLng = popularAddress.latLng!!
                    // Skips suggestions within 100 m of any booking stop or the last fix; null
                    // stops such as unused via points are ignored.
                    val nearCurrentLocation = currentLocations.any { it != null && GeoUtils.isWithinMetres(it, location, 100) }
                    if (nearCurrentLocation) {
                        continue
                    }
                    // Removes near duplicates. Example: B and C 80 m apart, B seen first, so B is
                    // kept and C dropped.
                    val nearExistingAddress = popularAddresses.any { GeoUtils.isWithinMetres(it.latLng, location, 100)}
                    if (nearExistingAddress) {
                        continue
                    }
                    popularAddresses.add(AppAddress(popularAddress))
                }
            }
        }
        return popularAddresses
    }

    /**
     * Each field holds the latest task, so a newer request can cancel the previous one before
     * starting.
     */
    var autocompleteTask: AsyncTask<Void, Void, Tasks.Result<AutocompleteLookup>>? = null
    var addressByQueryTask: AsyncTask<Void, Void, Tasks.Result<GetAddressByQuery>>? = null
    var reverseGeocodeTask: AsyncTask<Void, Void, Tasks.Result<GetReverseGeocode>>? = null
    var googlePlaceTask: AsyncTask<Void, Void, Tasks.Result<GooglePlaceLookup>>? = null

    @Subscribe
    fun handleAddressFound(addressFound: AddressFoundEvent) {
        val address: AppAddress? = addressFound.address
        // Results for other stages, or any result while tracking is off, are ignored here.
        if (pickupTrackingEnabled && address != null) {
            val stage: StageType? = addressFound.stageType
            if (stage == StageType.PICKUP) {
                this.pickupAddress = address
                AddressSelectedEvent(address, stage)
            }
        }
    }

    @Subscribe
    fun handleAutocompleteLookup(event: AutocompleteLookup) {
        // Only success is handled; other states leave the last predictions in place.
        when (event.state) {
            Tasks.State.SUCCESS -> {
                val addressList: List<AutocompleteAddress> = event.mPredictions!!
                AddressPlaceAvailableEvent(addressList)
            }

            else -> {}
        }
    }

    @Subscribe
    fun handleDeleteFavourite(event: DeleteFavourite) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                // Removes the entry locally first, then refreshes all three lists, since deleting
                // a favourite can change the recent lists too.
                val favourite: FavouriteAddress? =
                    findFavouriteById(event.getFavouriteId())
                if (favourite != null) {
                    favouriteAddresses!!.remove(favourite)
                }
                GetRecentAddresses.perform()
                fetchRecentAddressesForLocation()
                GetFavouriteAddresses.perform()
                DeleteFavouriteResponse(true)
            }

            // Every failure state reports false; states not listed, such as ones still in
            // progress, do nothing.
            Tasks.State.FAILED, Tasks.State.NO_NETWORK, Tasks.State.TIMEOUT, Tasks.State.ERROR -> DeleteFavouriteResponse(false)
            else -> {}
        }
    }

    @Subscribe
    fun handleGetAddressByQuery(event: GetAddressByQuery) {
        when (event.state) {
            // Filtered queries keep only the first five results. Example: eight results with
            // isFilter give five; without the filter all eight are passed on.
            Tasks.State.SUCCESS -> if (event.isFilter && event.payload.content.size > 5) {
                val matchingAddresses: List<PopularAddress> =
                    event.payload.content.subList(0, 5)
                AddressQueryEvent(matchingAddresses)
            } else {
                AddressQueryEvent(event.payload.content)
            }

            else -> {}
        }
    }

    @Subscribe
    fun handleGetFavouriteAddresses(event: GetFavouriteAddresses) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                // The list must be replaced before BookingController compares booking addresses
                // against it.
                favouriteAddresses = event.payload.content.toMutableList()
                BookingController.compareAddressesWithFavourites()
                GetFavouritesRequest(true)
            }

            Tasks.State.FAILED, Tasks.State.NO_NETWORK, Tasks.State.TIMEOUT, Tasks.State.ERROR -> GetFavouritesRequest(false)
            else -> {}
        }
    }

    @Subscribe
    fun handleGetRecentAddresses(event: GetRecentAddresses) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                // Every address is marked isRecent before caching; null content leaves
                // recentAddresses null.
                val popularAddresses =
                    event.payload.content?.toMutableList()
                popularAddresses?.forEach { address -> address.isRecent = true }
                recentAddresses = popularAddresses
                RecentAddressesAvailableEvent()
            }

            else -> {}
        }
    }

    @Subscribe
    fun handleGetRecentAddressesForLocation(event: GetRecentAddressesForLocation) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                // Same marking as the general recent list, kept separately so nearby suggestions
                // can be ranked first.
                val addresses: MutableList<PopularAddress>? =
                    event.payload.content?.toMutableList()
                if (addresses != null) {
                    for (address in addresses) {
                        address.isRecent = true
                    }
                }
                recentAddressesForLocation = addresses
                RecentAddressesForLocationAvailableEvent()
            }

            else -> {}
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object.
     */
    private val handler: Handler = Handler()
    private val refreshRunnable: Runnable = AddressRefreshTask

    /**
     * Re-runs onLocationChanged with the last fix, unless a pickup exists that was chosen by hand,
     * or that still matches the last fix. Queued after a failed reverse geocode and when tracking
     * is enabled.
     */
    private object AddressRefreshTask : Runnable {
        override fun run() {
            if (BookingController.hasPickUpAddress()) {
                val pickupAddress = BookingController.pickUpAddress
                if (!pickupAddress!!.isGPS
                    || GeoUtils.isSameLocation(
                        BookingController.pickUpLatLng,
                        LocationController.getLastLatLng()
                    )
                ) {
                    return
                }
            }
            onLocationChanged(LocationController.getLastLatLng())
        }
    }

    @Subscribe
    fun handleGetReverseGeocode(event: GetReverseGeocode) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                val latLng: LatLng? = event.latLng
                val location: Location? = if (latLng != null) GeoUtils.toLocation(latLng) else null
                // Orders results by ascending priority first, then by distance from the requested
                // point; the first one wins.
                val results = event.mResults.sortedWith(
                    compareBy<GeocodeAddress>(
                        { it.priority },
                        { it.location.distanceTo(location!!) / 50f * 50f }
                    ))
                val result: GeocodeAddress? = results.firstOrNull()
                if (result != null) {
                    // The chosen result is moved to the requested point, so the address sits where
                    // the lookup was made.
                    result.location = location
                    val address = AppAddress(result)
                    address.isGPS = event.isGPS
                    AddressFoundEvent(address, event.stageType)
                } else {
                    // With no usable result, a null address is reported and a retry is queued five
                    // seconds later.
                    AddressFoundEvent(null, event.stageType)
                    handler.postDelayed(refreshRunnable, 5000)
                }
            }

            // Each failure state takes the same path as an empty result: null address and a retry
            // in five seconds.
            Tasks.State.FAILED, Tasks.State.NO_NETWORK, Tasks.State.TIMEOUT, Tasks.State.ERROR -> {
                AddressFoundEvent(null, event.stageType)
                handler.postDelayed(refreshRunnable, 5000)
            }

            else -> {}
        }
    }

    @Subscribe
    fun handleGooglePlaceLookup(event: GooglePlaceLookup) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                val address: DetailsAddress = event.mResult
                val placePrediction: AutocompleteAddress? = event.autocompleteAddress
                // Copies the prediction's structured format onto the details result; a missing
                // prediction sets it to null.
                address.mStructuredFormat = placePrediction?.mStructuredFormat
                publishAddress(AppAddress(event.mResult), event.stageType)
            }

            else -> {}
        }
    }

    @Subscribe
    fun handleSaveFavourite(event: SaveFavourite) {
        when (event.state) {
            Tasks.State.SUCCESS -> {
                // Refreshes every list because saving can move an address between recent and
                // favourite lists.
                GetRecentAddresses.perform()
                fetchRecentAddressesForLocation()
                GetFavouriteAddresses.perform()
                FavouriteChange(true, event.payload.favouriteId, event.action)
            }

            // On failure the change is reported without an id, together with the requested action.
            Tasks.State.FAILED, Tasks.State.NO_NETWORK, Tasks.State.TIMEOUT, Tasks.State.ERROR -> FavouriteChange(
                false,
                null,
                event.action
            )

            else -> {}
        }
    }

    val workAddress: AppAddress
        get() {
            // Same fallback as getHomeAddress, using the Work category.
            val favouriteAddress =
                favouriteAddresses?.firstOrNull { it.category === FavouriteAddress.Category.Work }
                    ?: FavouriteAddress(FavouriteAddress.Category.Work)
            return AppAddress(favouriteAddress)
        }

    fun publishAddress(address: AppAddress?, stage: StageType?) {
        // A stage means a selection for that stage; without a stage the address is confirmed and
        // must not be null.
        if (stage != null) {
            AddressSelectedEvent(address, stage)
        } else {
            AddressConfirmEvent(address!!)
        }
        // Once a concrete address is chosen, any reverse geocode still in flight is cancelled.
        if (address != null) {
            cancelReverseGeocode()
        }
    }

    /**
     * Reads the text and stage from the bundle keys written by scheduleSearch; a message without
     * text is ignored.
     */
    class AddressSearchHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                324234 -> {
                    val searchText = msg.data.getString("LOCATION_KEY")
                    if (searchText != null) {
                        searchAddress(searchText, msg.data.getSerializable("STAGE_KEY") as StageType?)
                    }
                }
            }
        }
    }

    /**
     * Created during object initialisation, on the same looper as handler.
     */
    private val searchHandler: AddressSearchHandler = AddressSearchHandler()

    /**
     * Debounces typing: each call drops the pending message, so only text left unchanged for 750
     * ms is searched. Example: "abc" then "abcd" within 750 ms searches only "abcd".
     */
    fun scheduleSearch(searchText: String, stage: StageType?) {
        searchHandler.removeMessages(324234)
        // Text under three characters only cancels the pending search and leaves earlier results
        // in place.
        if (searchText.length >= 3) {
            val msg: Message =
                Message.obtain()
            msg.what = 324234
            val data: Bundle = Bundle()
            data.putString("LOCATION_KEY", searchText)
            data.putSerializable("STAGE_KEY", stage)
            msg.data = data
            searchHandler.sendMessageDelayed(msg, 750)
        }
    }

    /**
     * Prefers a cached recent address within 30 m, first from the location list and then from the
     * general list, before asking the network.
     */
    fun reverseGeocodeLocation(location: LatLng?, stage: StageType?, isGPS: Boolean) {
        if (GeoUtils.isNullLocation(location)) {
            return
        }
        var popularAddress: PopularAddress? =
            findNearestPopularAddress(recentAddressesForLocation, location)
        if (popularAddress != null) {
            val address: AppAddress =
                AppAddress(popularAddress)
            address.isGPS = isGPS
            AddressFoundEvent(address, stage)
        } else {
            popularAddress = findNearestPopularAddress(recentAddresses, location)
            if (popularAddress != null) {
                val address: AppAddress =
                    AppAddress(popularAddress)
                address.isGPS = isGPS
                AddressFoundEvent(address, stage)
            } else {
                // Only one network reverse geocode runs at a time; a new one replaces the old.
                cancelReverseGeocode()
                reverseGeocodeTask = GetReverseGeocode.perform(location, stage, isGPS)
            }
        }
    }

    fun searchAddress(searchText: String, stage: StageType?) {
        var searchText: String = searchText
        var searchType = AddressListSearchType.NONE

        // Pickup or stageless searches centre on the last known fix; other stages use
        // currentLocation when it is set.
        var currentLocation: LatLng? = LocationController.getLastKnownLatLng()
        if (stage != null && stage !== StageType.PICKUP && !GeoUtils.isNullLocation(this.currentLocation)) {
            currentLocation = this.currentLocation
        }
        // Collapses runs of whitespace and drops one leading space. Example: "  12  high st"
        // becomes " 12 high st", then "12 high st".
        if (searchText.length > 1) {
            searchText = searchText.replace("\\s+".toRegex(), " ")
            if (searchText.get(0) == ' ') {
                searchText = if (searchText.length > 1) searchText.substring(1) else ""
            }
        }
        if (searchText.length >= 3) {
            var doSearchText = true
            // Text made of one to four digits plus up to two letters, such as "12a", stays NONE
            // and starts no lookup.
            if (Character.isDigit(searchText.get(0))
                && Pattern.compile("^[0-9]{1,4}[^\\d\\W]{0,2}\\s*").matcher(searchText).matches()
            ) {
                doSearchText = false
            }
            if (doSearchText) {
                var matcher: Matcher
                var textToMatch = searchText
                // Strips a leading house number (digits, up to two more characters, then spaces)
                // unless it starts with five or more digits. Example: "12a high street" is matched
                // as "high street".
                if (Character.isDigit(searchText.get(0)) && !Pattern.compile("^[0-9]{5,}")
                        .matcher(searchText).find()
                ) {
                    matcher = Pattern.compile("^[0-9]+\\S{0,2}\\s+").matcher(searchText)
                    if (matcher.find()) {
                        textToMatch = searchText.substring(matcher.end())
                    }
                }
                // A remainder under three characters leaves the type as NONE.
                if (textToMatch.length >= 3) {
                    textToMatch = textToMatch.lowercase(Locale.getDefault())
                    // Text starting with one or two letters and a digit is checked against the
                    // full patterns (POSTCODE), then the partial and sector patterns (FULL).
                    // Example: "ab1 2cd" is POSTCODE, "ab1 2c" is FULL, and a bare "sw1" matches
                    // neither, so it stays NONE.
                    if (areaPrefixRegex.containsMatchIn(textToMatch)) {
                        if (fullPostcodeRegex.matches(textToMatch) || areaFullPostcodeRegex.matches(textToMatch)) {
                            searchType = AddressListSearchType.POSTCODE
                        } else if (partialPostcodeRegex.matches(textToMatch)
                            || partialAreaPostcodeRegex.matches(textToMatch)
                            || sectorPostcodeRegex.matches(textToMatch)
                            || sectorAreaPostcodeRegex.matches(textToMatch)
                            || (!areaPrefixRegex.matches(textToMatch)
                                    && !areaOutwardRegex.matches(textToMatch)
                                    && !northOutwardRegex.matches(textToMatch))
                        ) {
                            searchType = AddressListSearchType.FULL
                        }
                    } else {
                        // Text not starting with letters and a digit, such as "high street", is
                        // searched in full.
                        searchType = AddressListSearchType.FULL
                    }
                }
            }
        }
        if (AddressListSearchType.FULL === searchType) {
            val countryCode: String?
            countryCode = LocationController.countryCode
            val apiKey: String?
            apiKey = SettingsManager.settings.translatedSettings.androidDirectionsAPIKey
            // FULL restarts autocomplete and, only when a centre is known, runs a filtered query
            // that handleGetAddressByQuery caps at five.
            if (autocompleteTask != null) {
                autocompleteTask!!.cancel(true)
            }
            autocompleteTask = AutocompleteLookup.perform(searchText, currentLocation, countryCode)
            if (currentLocation != null) {
                if (addressByQueryTask != null) {
                    addressByQueryTask!!.cancel(true)
                }
                addressByQueryTask =
                    GetAddressByQuery.perform(searchText, currentLocation, true)
            }
        } else if (AddressListSearchType.POSTCODE === searchType) {
            // POSTCODE runs an unfiltered query only and publishes an empty prediction list, so
            // old predictions are cleared.
            if (currentLocation != null) {
                if (addressByQueryTask != null) {
                    addressByQueryTask!!.cancel(true)
                }
                addressByQueryTask =
                    GetAddressByQuery.perform(searchText, currentLocation, false)
            }
            val empty: ArrayList<AutocompleteAddress> = ArrayList()
            AddressPlaceAvailableEvent(empty)
        } else {
            // NONE clears both the prediction list and the query result list.
            val empty: ArrayList<AutocompleteAddress> = ArrayList()
            AddressPlaceAvailableEvent(empty)
            val data: ArrayList<PopularAddress> = ArrayList()
            AddressQueryEvent(data)
        }
    }

    fun saveFavouriteAddress(
        address: AppAddress?,
        category: FavouriteAddress.Category?,
        name: String?,
        action: Action?
    ) {
        // A null id saves a new favourite; the action is echoed back in FavouriteChange.
        SaveFavourite.perform(null, address, category, name, action)
    }

    fun saveFavouriteAddressWithId(
        favouriteId: Long?,
        address: AppAddress?,
        category: FavouriteAddress.Category?,
        name: String?,
        action: Action?
    ) {
        // Passes the given id, so the save applies to that favourite.
        SaveFavourite.perform(favouriteId, address, category, name, action)
    }

    fun fetchRecentAddressesForLocation() {
        // Does nothing until updateLastSearchLocation has stored a usable position.
        if (!GeoUtils.isNullLocation(lastSearchLocation)) {
            GetRecentAddressesForLocation.perform(
                lastSearchLocation!!
            )
        }
    }

    fun onLocationChanged(latLng: LatLng?) {
        // Drops any queued refresh first, so retries do not pile up across fixes.
        handler.removeCallbacks(refreshRunnable)
        // Runs whether or not tracking is on, so recent addresses for the location stay current.
        updateLastSearchLocation(latLng)
        if (pickupTrackingEnabled) {
            if (BookingController.hasPickUpAddress()) {
                val pickupAddress = BookingController.pickUpAddress
                // A pickup chosen by hand is never overwritten by GPS movement.
                if (!pickupAddress!!.isGPS) {
                    return
                }
            }
            currentLocation = latLng
            reverseGeocodeLocation(latLng, StageType.PICKUP, true)
            VehicleController.pickupLatLng = latLng
            VehicleController.scheduleVehicleMarkersUpdate()
        }
    }

    /**
     * Starts enabled, so the first fixes move the pickup.
     */
    var pickupTrackingEnabled: Boolean = true

    fun setTrackingEnabled(enabled: Boolean) {
        pickupTrackingEnabled = enabled
        if (enabled) {
            // Disabling does not remove a queued refresh; if it runs, onLocationChanged skips the
            // pickup steps because the flag is off.
            handler.postDelayed(refreshRunnable, 5000)
        }
    }

    fun updateLastSearchLocation(location: LatLng?) {
        if (GeoUtils.isNullLocation(location)) {
            return
        }
        // Uses a 300 m threshold. Example: a move of 200 m keeps the old position; 350 m replaces
        // it and refetches.
        if (GeoUtils.isNullLocation(lastSearchLocation)
            || !GeoUtils.isWithinMetres(
                location,
                lastSearchLocation,
                300
            )
        ) {
            lastSearchLocation = location
            fetchRecentAddressesForLocation()
        }
    }

    // Postcode patterns used to classify the search text
    private val fullPostcodeRegex: Regex = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9][a-z|A-Z]{2}".toRegex()
    private val areaFullPostcodeRegex: Regex = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9][a-z|A-Z]{2}".toRegex()

    /**
     * The partial forms stop after the inward letter, and the sector forms stop after the inward
     * digit; searchAddress treats both as FULL.
     */
    private val partialPostcodeRegex: Regex = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9][a-z|A-Z]".toRegex()
    private val partialAreaPostcodeRegex: Regex =
        "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9][a-z|A-Z]".toRegex()

    private val sectorPostcodeRegex: Regex = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?[0-9]".toRegex()
    private val sectorAreaPostcodeRegex: Regex = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?[0-9]".toRegex()

    /**
     * Prefix and outward patterns separate bare outward parts, which stay NONE, from longer text.
     */
    private val areaPrefixRegex: Regex = "^[a-z|A-Z]{1,2}[0-9]".toRegex()
    private val areaOutwardRegex: Regex = "^[a-z|A-Z]{1,2}[0-9]{1,2}\\s?".toRegex()
    private val northOutwardRegex: Regex = "^(n|nw|w|wc|sw|se|ec|e)[0-9]{1,2}[a-z|A-Z]?\\s?".toRegex()

    /**
     * FULL runs autocomplete and a filtered query, POSTCODE runs only an unfiltered query, and
     * NONE clears the results.
     */
    enum class AddressListSearchType {
        FULL, POSTCODE, NONE
    }
}
