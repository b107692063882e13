package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import app.animation.EventBus
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The result of a route cache lookup, posted on a hit and on a miss. On a miss the subscriber for
 * the route type asks GetGoogleRoute with the same points and caches its answer.
 */
class CheckRouteCache(
    val origin: LatLng,
    val via1: LatLng?,
    val via2: LatLng?,
    val destination: LatLng,
    val routeType: GetGoogleRoute.RouteType,
    private val _result: Route?
) : BaseClass() {
    override val isSuccess: Boolean
        get() = _result != null

    /** Throws on a miss, so check isSuccess first. */
    val result: Route
        get() = _result!!

    class BackgroundTask(val origin: LatLng, val via1: LatLng?, val via2: LatLng?, val destination: LatLng, val routeType: GetGoogleRoute.RouteType) : Tasks.BackgroundTask<Route>() {
        override fun doInBackground(vararg params: Void?): Route? = checkCache(origin, via1, via2, destination, routeType)

        override fun onPostExecute(result: Route?) {
            EventBus.post(CheckRouteCache(origin, via1, via2, destination, routeType, result))
        }
    }

    private class RouteWrapper(val route: Route) {
        val time: Long = System.currentTimeMillis()
    }

    companion object {
        /** A cached route answers for one minute. */
        private const val TIME_TOLERANCE = 1 * 60 * 1000
        // Keeps at most 50 routes, dropping the oldest first
        private val cache: MutableSet<RouteWrapper> = Collections.newSetFromMap(object : LinkedHashMap<RouteWrapper, Boolean>() {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<RouteWrapper, Boolean>): Boolean = size > 50
        })
        private val lock = Any()

        fun perform(origin: LatLng, via1: LatLng?, via2: LatLng?, destination: LatLng, routeType: GetGoogleRoute.RouteType): AsyncTask<Void, Void, Route> =
            BackgroundTask(origin, via1, via2, destination, routeType).execute()

        private fun Route.isFor(origin: LatLng?, via1: LatLng?, via2: LatLng?, destination: LatLng?, routeType: GetGoogleRoute.RouteType) =
            this.origin == origin && this.via1 == via1 && this.via2 == via2 && this.destination == destination && this.routeType == routeType

        private fun checkCache(origin: LatLng, via1: LatLng?, via2: LatLng?, destination: LatLng, routeType: GetGoogleRoute.RouteType): Route? {
            val now = System.currentTimeMillis()
            synchronized(lock) {
                return cache.firstOrNull { it.route.isFor(origin, via1, via2, destination, routeType) && Math.abs(it.time - now) < TIME_TOLERANCE }?.route
            }
        }

        /** Replaces any route cached for the same points and route type. */
        fun addToCache(route: Route) {
            synchronized(lock) {
                with(route) { cache.removeAll { it.route.isFor(origin, via1, via2, destination, routeType) } }
                cache.add(RouteWrapper(route))
            }
        }
    }
}
