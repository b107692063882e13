/*
 * Tracks the device position from fused location updates, keeps the newest fix in memory and, once
 * registration is checked and the user is logged in, saves it to preferences and adds it to a
 * short timestamped history. updateNearbyState uses that history to decide whether a point lies
 * within 100 metres of the recent path. requestLocationUpdates checks registration, sign-in and
 * permission, then asks for the cached last fix (handled by LastLocationListener) and for ongoing
 * updates delivered to onLocationResult; both routes end in updateLocation. locationHistory is
 * guarded by lock and pruned with two different windows, and reset clears the cached state.
 */
package com.ralvirex.premiumapp3.services

import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.SparseArray
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.animation.EventBus
import app.events.NewLocationEvent
import app.events.PermissionActionEvent
import app.booking.AppPreferences2
import app.booking.SessionHandler
import app.booking.SettingsManager
import common.geo.GeoUtils
import com.google.maps.android.PolyUtil
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * The singleton is itself the LocationCallback given to the fused client, so removeLocationUpdates
 * can unregister it by passing this.
 */
object LocationController : LocationCallback() {
    /**
     * addToHistory drops entries older than 5 minutes before now.
     */
    private val cacheDurationMillis = TimeUnit.MINUTES.toMillis(5)
    /**
     * updateNearbyState drops entries older than 1 minute before the previous lastUpdateTime, not
     * before now.
     */
    private val shortCacheMillis = TimeUnit.MINUTES.toMillis(1)

    @SuppressLint("StaticFieldLeak")
    private val fusedClient = LocationServices.getFusedLocationProviderClient(ApplicationInstance.context)
    private val lock = Any()

    private val calendarCache = SparseArray<Calendar>()
    private val latLngCache = SparseArray<LatLng>()

    val emptyAddress = AppAddress(EmptyAddress(LatLng(0.0, 0.0)))
    /**
     * Keys are System.currentTimeMillis() at insertion, so iteration order is time order; two
     * inserts in the same millisecond overwrite each other.
     */
    private val locationHistory = LinkedHashMap<Long, LatLng?>()

    /**
     * Stamped only by updateNearbyState with a usable point; 0 after reset, so the first cutoff is
     * -60000 and nothing is pruned.
     */
    private var lastUpdateTime: Long = 0 // ms.
    var lastLocation: Location? = null
    private var lastStoredLocation: Location? = null

    var lastLatLng: LatLng? = null

    var isFirstUpdate = true
    var enabled = true
    var countryCode: String? = null

    private var isNearHistory = false

    @JvmStatic
    fun calculateCountryCode(location: Location) {
        // The lookup runs off the caller's thread, so countryCode stays null until the coroutine
        // finishes; no address or any geocoder failure leaves it null, letting a later distinct
        // fix retry.
        GlobalScope.launch {
            countryCode = withContext(Dispatchers.IO) {
                try {
                    val geocoder = Geocoder(ApplicationInstance.context)
                    val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    if (!addresses.isEmpty()) {
                        return@withContext addresses[0].countryCode
                    }
                } catch (_: Exception) {
                }
                null
            }
        }
    }

    @JvmStatic
    fun updateNearbyState(lng: LatLng?) {
        if (!GeoUtils.isNullLocation(lng)) {
            synchronized(lock) {
                // Example: previous call at 100000 ms gives a cutoff of 40000, so keys below 40000
                // are removed.
                val time = lastUpdateTime - shortCacheMillis
                /**
                 *  Removing locations more than 1 minute older than the last update,
                 *  from location history.
                 */
                val expiredKeys = ArrayList<Long>()
                // Keys are collected first and removed afterwards so the map is not changed while
                // it is being iterated.
                for ((key, _) in locationHistory) {
                    if (key < time) {
                        expiredKeys.add(key)
                    }
                }
                for (key in expiredKeys) {
                    locationHistory.remove(key)
                }

                // Stamped after pruning so the next call's cutoff is measured from this call.
                lastUpdateTime = System.currentTimeMillis()

                // True when lng is within 100 metres of the polyline through the remaining history
                // points in time order, using non-geodesic segments; an empty history gives false.
                isNearHistory = PolyUtil.isLocationOnPath(
                    lng,
                    LinkedList(locationHistory.values),
                    false,
                    100.0
                )
            }
        } else {
            // An unusable point clears the flag without touching history or lastUpdateTime.
            isNearHistory = false
        }
    }

    @JvmStatic
    fun reset() {
        lastLocation = null

        lastStoredLocation = null

        lastLatLng = null
        isFirstUpdate = true

        calendarCache.clear()

        latLngCache.clear()
        isNearHistory = false

        lastUpdateTime = 0

        locationHistory.clear()

        // With countryCode null again, updateLocation can rerun the geocoder lookup on the next
        // new fix.
        countryCode = null
    }

    @JvmStatic
    fun getLastKnownLatLng(): LatLng {
        // Fallback order: in-memory lastLocation, then the saved float coordinates (0f when keys
        // or preferences are missing), then SettingsManager.defaultLocation.
        val sharedPreferences = AppPreferences2.userPreferences
        val backup = Location("LastKnownLocation")
        backup.latitude = (sharedPreferences?.getFloat("LAST_KNOWN_LATITUDE_FLOAT", 0f) ?: 0f).toDouble()
        backup.longitude = (sharedPreferences?.getFloat("LAST_KNOWN_LONGITUDE_FLOAT", 0f) ?: 0f).toDouble()
        return if (!GeoUtils.isNullLocation(lastLocation)) {
            GeoUtils.toLatLng(lastLocation)!!
        } else if (!GeoUtils.isNullLocation(backup)) {
            GeoUtils.toLatLng(backup)!!
        } else SettingsManager.defaultLocation
    }

    /**
     * Unlike getLastKnownLatLng this has no fallback and returns null when there is no fix.
     */
    @JvmStatic
    @JvmName("lastFixLatLng")
    fun getLastLatLng(): LatLng? {
        return GeoUtils.toLatLng(lastLocation)
    }

    /**
     *  Properties
     */
    val isEnabled: Boolean
        get() = enabled

    /**
     *  Override LocationCallback
     */
    override fun onLocationResult(locationResult: LocationResult) {
        // A batch may hold several fixes; only the newest, the last one, is used, and an empty
        // batch passes null, which updateLocation ignores.
        updateLocation(
            if (locationResult.locations.size == 0) {
                null
            } else locationResult.locations[locationResult.locations.size - 1]
        )
    }

    fun addToHistory(lng: LatLng?) {
        if (!GeoUtils.isNullLocation(lng)) {
            synchronized(lock) {
                val time = System.currentTimeMillis() - cacheDurationMillis
                /**
                 *  Removing locations those are more than 5 minutes old.
                 */
                val expiredKeys = ArrayList<Long>()
                for ((key) in locationHistory) {
                    if (key < time) {
                        expiredKeys.add(key)
                    }
                }
                for (key in expiredKeys) {
                    locationHistory.remove(key)
                }

                // Pruning runs before the insert, so the new point is never removed by its own
                // call.
                locationHistory.put(System.currentTimeMillis(), lng)
            }
        }
    }

    /**
     *  Service calls
     */
    fun removeLocationUpdates() {
        // A client is fetched afresh, and the callback is matched by identity with this object.
        LocationServices.getFusedLocationProviderClient(
            ApplicationInstance.context
        ).removeLocationUpdates(
            this
        )
    }

    fun requestLocationUpdates() {
        // Without a checked registration and a signed-in session, nothing is requested.
        if (ServiceController.registrationChecked && SessionHandler.isSignedIn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Missing permission triggers a request and returns; the PermissionActionEvent
                // subscriber calls this method again.
                if (!PermissionsController.hasPermissions(PermissionsController.Modules.Location)) {
                    PermissionsController.requestModule(PermissionsController.Modules.Location, false)
                    return
                }
            }
            try {
                val request = LocationRequest()
                // Updates are wanted about every 5 s, may be batched up to 10 s, arrive no faster
                // than every 1 s, and only after moving at least 25 m.
                request.setInterval(5000)
                request.setMaxWaitTime(10000)
                request.setFastestInterval(1000)
                request.setSmallestDisplacement(25f)
                request.setPriority(100)
                val permissionResult = LastLocationListener.instance
                val requestListener: LocationCallback = this
                // The cached last fix goes to the shared LastLocationListener, which feeds
                // updateLocation or a fallback.
                fusedClient.lastLocation.addOnCompleteListener(permissionResult)
                // Callbacks run on the calling thread's looper.
                fusedClient.requestLocationUpdates(request, requestListener, Looper.myLooper())
            } catch (securityException: SecurityException) {
                // Permission can be revoked between the check and the call; the request is then
                // repeated.
                PermissionsController.requestModule(PermissionsController.Modules.Location, false)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    @SuppressLint("MissingPermission")
    class LastLocationListener : OnCompleteListener<Location> {
        /**
         *  Override / Implemented
         */
        override fun onComplete(task: Task<Location>) {
            var lastLocation: Location? = null
            try {
                // task.result throws when the task failed; that is treated as no fix.
                lastLocation = task.result
            } catch (_: Exception) {
            }
            if (lastLocation != null) {
                updateLocation(lastLocation)
            } else {
                // With no fix, the best known point from getLastKnownLatLng seeds the address
                // search.
                AddressController.updateLastSearchLocation(getLastKnownLatLng())
            }
        }

        companion object {
            val instance = LastLocationListener()
        }
    }

    /**
     *  Subscribers.
     */
    @Subscribe
    fun handlePermissionActionRequest(event_permission_action_request: PermissionActionEvent) {
        if (event_permission_action_request.module == PermissionsController.Modules.Location) {
            requestLocationUpdates()
        }
    }

    fun isNearOnBoardPassenger(mBookingStatus: BookingStatus): Boolean {
        // True only when the last updateNearbyState call found a point near recent history and the
        // booking status is PassengerOnBoard.
        return isNearHistory && mBookingStatus == BookingStatus.PassengerOnBoard
    }

    fun updateLocation(location: Location?) {
        try {
            if (location != null) {
                // A fix equal to lastLocation is dropped before any work.
                if (!GeoUtils.isSameLocation(location, lastLocation)) {
                    // The country lookup starts only when no default location is configured, no
                    // code is known yet, and the fix is usable.
                    if (GeoUtils.isNullLocation(SettingsManager.defaultLocation) && countryCode == null && !GeoUtils.isNullLocation(location)) {
                        calculateCountryCode(location)
                    }
                    // lastLocation is updated even when not logged in, but saving and history need
                    // login.
                    lastLocation = location
                    if (ServiceController.registrationChecked && ServiceController.loggedIn) {
                        // lastStoredLocation is a separate check, so saving, history and address
                        // updates run once per distinct logged-in point.
                        if (!GeoUtils.isSameLocation(location, lastStoredLocation)) {
                            lastStoredLocation = location
                            AppPreferences2.userPreferences?.edit()?.putFloat("LAST_KNOWN_LATITUDE_FLOAT", location.latitude.toFloat())?.putFloat("LAST_KNOWN_LONGITUDE_FLOAT", location.longitude.toFloat())?.apply()
                            NewLocationEvent(location)
                            val lng = LatLng(location.latitude, location.longitude)
                            addToHistory(lng)
                            AddressController.onLocationChanged(lng)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // Any failure is recorded and swallowed, leaving whatever state was set before it.
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    init {
        // Registration happens on first access to the object.
        EventBus.register(this)
    }
}
