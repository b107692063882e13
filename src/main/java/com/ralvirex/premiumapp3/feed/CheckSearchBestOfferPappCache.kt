package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import app.animation.EventBus
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The result of a quote cache lookup, posted on a hit and on a miss. On a miss the subscriber asks
 * SearchBestOfferPapp for the journey and caches its answer.
 */
class CheckSearchBestOfferPappCache(val journeyDetails: JourneyDetails, private val _result: SearchBestOfferPapp?) : BaseClass() {
    override val isSuccess: Boolean
        get() = _result != null

    /** Throws on a miss, so check isSuccess first. */
    val result: SearchBestOfferPapp
        get() = _result!!

    class BackgroundTask(val journeyDetails: JourneyDetails) : Tasks.BackgroundTask<SearchBestOfferPapp>() {
        override fun doInBackground(vararg params: Void?): SearchBestOfferPapp? = checkCache(journeyDetails)

        override fun onPostExecute(result: SearchBestOfferPapp?) {
            EventBus.post(CheckSearchBestOfferPappCache(journeyDetails, result))
        }
    }

    private class QuoteWrapper(val journeyDetails: JourneyDetails, val quote: SearchBestOfferPapp) {
        val time: Long = System.currentTimeMillis()
    }

    companion object {
        /** A cached quote answers for one minute. */
        private const val TIME_TOLERANCE = 1 * 60 * 1000
        // Keeps at most 50 quotes, dropping the oldest first
        private val cache: MutableSet<QuoteWrapper> = Collections.newSetFromMap(object : LinkedHashMap<QuoteWrapper, Boolean>() {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<QuoteWrapper, Boolean>): Boolean = size > 50
        })
        private val lock = Any()

        fun perform(journeyDetails: JourneyDetails): AsyncTask<Void, Void, SearchBestOfferPapp> = BackgroundTask(journeyDetails).execute()

        private fun checkCache(journeyDetails: JourneyDetails): SearchBestOfferPapp? {
            val now = System.currentTimeMillis()
            synchronized(lock) {
                return cache.firstOrNull { it.journeyDetails.isSame(journeyDetails) && Math.abs(it.time - now) < TIME_TOLERANCE }?.quote
            }
        }

        /** Replaces any quote cached for the same journey. */
        fun addToCache(journeyDetails: JourneyDetails, quote: SearchBestOfferPapp) {
            synchronized(lock) {
                cache.removeAll { it.journeyDetails.isSame(journeyDetails) }
                cache.add(QuoteWrapper(journeyDetails, quote))
            }
        }
    }
}
