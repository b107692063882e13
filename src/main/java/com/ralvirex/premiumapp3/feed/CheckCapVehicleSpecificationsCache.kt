/*
 * Keeps a small in-memory cache of vehicle specification lists for each account and reports
 * lookups through the event bus. perform runs BackgroundTask, which reads the cache off the main
 * thread and then posts a CheckCapVehicleSpecificationsCache holding the account and the list it
 * found, or null on a miss. Receivers check isSuccess before calling getVehicleSpecifications.
 * addToCache stores a fresh list, clear empties the set, and checkCache, addToCache and clear
 * touch the shared set only while holding lock.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.utils.Tasks
import app.animation.EventBus
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap

class CheckCapVehicleSpecificationsCache(val capAccountId: Long, val _vehicleSpecifications: ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>?) : BaseClass() {
    override val isSuccess: Boolean
        get() = !(_vehicleSpecifications == null || _vehicleSpecifications.isEmpty())

    /**
     * Throws on a null list, so call it only after isSuccess returned true.
     */
    fun getVehicleSpecifications(): ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications> {
        return _vehicleSpecifications!!
    }

    class BackgroundTask(val capAccountId: Long) : Tasks.BackgroundTask<ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>>() {
        override fun doInBackground(vararg params: Void?): ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>? {
            return checkCache(capAccountId)
        }

        override fun onPostExecute(result: java.util.ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>?) {
            EventBus.post(CheckCapVehicleSpecificationsCache(capAccountId, result))
        }
    }

    class VehicleWrapper internal constructor(val capAccountId: Long, val vehicleSpecifications: ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>) {
        val time: Long = System.currentTimeMillis()

    }

    companion object {
        /**
         * One minute in milliseconds. checkCache ignores older entries, but they stay in the set
         * until they are replaced or evicted.
         */
        private const val TIME_TOLERANCE = 1 * 60 * 1000
        // Keeps at most 50 entries, dropping the oldest first
        private var cache: MutableSet<VehicleWrapper> = Collections.newSetFromMap(object : LinkedHashMap<VehicleWrapper, Boolean>() {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<VehicleWrapper, Boolean>): Boolean {
                return size > 50
            }
        })
        private val lock = Any()


        fun perform(capAccountId: Long): AsyncTask<Void, Void, ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>> {
            return BackgroundTask(capAccountId).execute()
        }

        private fun checkCache(capAccountId: Long): ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>? {
            synchronized(lock) {
                val currentTime = Calendar.getInstance().timeInMillis
                // An entry stored at 1000 ms still hits at 60999 ms (a difference of 59999) but
                // misses at 61000. Math.abs also accepts entries whose time lies ahead of the
                // current clock.
                cache.firstOrNull { it.capAccountId == capAccountId && Math.abs(it.time - currentTime) < TIME_TOLERANCE }?.let { return it.vehicleSpecifications }
            }
            return null
        }


        fun addToCache(capAccountId: Long, vehicleSpecifications: ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>) {
            synchronized(lock) {
                val current = cache.firstOrNull() { it.capAccountId == capAccountId }
                // VehicleWrapper has no equals, so the old wrapper is removed by identity. Adding
                // it again puts the account at the newest end of the insertion order, which is the
                // order eviction follows.
                current?.let { cache.remove(current) }
                cache.add(VehicleWrapper(capAccountId, vehicleSpecifications))
            }
        }


        fun clear() {
            synchronized(lock) {
                cache.clear()
            }
        }
    }
}
