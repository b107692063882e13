// Stand-in for Google Play services fused location (com.google.android.gms.location:
// LocationServices, FusedLocationProviderClient, LocationRequest, LocationCallback,
// LocationResult). The provider reports FusedLocationProviderClient.devicePosition, which a run
// or test sets (null: no fix). While updates are on, each callback gets that position at once
// and then every request interval, on the looper it was registered with.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = FusedLocationProviderClient
}

object FusedLocationProviderClient {
    /** The position the device reports; null while it has no fix. */
    @JvmStatic
    var devicePosition: Location? = null

    private val updates = HashMap<LocationCallback, Runnable>()
    private val handlers = HashMap<LocationCallback, Handler>()

    val lastLocation: Task<Location>
        get() = Tasks.forResult(devicePosition)

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val handler = Handler(looper ?: Looper.getMainLooper())
        val update = object : Runnable {
            override fun run() {
                devicePosition?.let { callback.onLocationResult(LocationResult(listOf(Location(it)))) }
                handler.postDelayed(this, request.intervalMillis)
            }
        }
        updates[callback] = update
        handlers[callback] = handler
        handler.post(update)
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        updates.remove(callback)?.let { handlers.remove(callback)!!.removeCallbacks(it) }
        return Tasks.forResult(null)
    }
}

class LocationRequest {
    internal var intervalMillis = 3_600_000L

    fun setInterval(millis: Long) = apply { intervalMillis = millis }

    fun setFastestInterval(millis: Long) = this

    fun setMaxWaitTime(millis: Long) = this

    fun setSmallestDisplacement(metres: Float) = this

    fun setPriority(priority: Int) = this
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult(val locations: List<Location>)
