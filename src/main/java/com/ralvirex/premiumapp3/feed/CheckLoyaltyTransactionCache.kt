package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult.GetLoyaltyCardTransactionsContent
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * The result of a loyalty transaction page cache lookup, posted on a hit and on a miss. On a miss
 * the subscriber asks GetLoyaltyCardTransactionsFromDate for the page and caches its answer.
 */
class CheckLoyaltyTransactionCache(val page: Int, private val _result: GetLoyaltyCardTransactionsContent?) : BaseClass() {
    override val isSuccess: Boolean
        get() = _result != null

    /** Throws on a miss, so check isSuccess first. */
    val result: GetLoyaltyCardTransactionsContent
        get() = _result!!

    class BackgroundTask(val page: Int) : Tasks.BackgroundTask<GetLoyaltyCardTransactionsContent>() {
        override fun doInBackground(vararg params: Void?): GetLoyaltyCardTransactionsContent? = checkCache(page)

        override fun onPostExecute(result: GetLoyaltyCardTransactionsContent?) {
            EventBus.post(CheckLoyaltyTransactionCache(page, result))
        }
    }

    private class PageWrapper(val content: GetLoyaltyCardTransactionsContent) {
        val time: Long = System.currentTimeMillis()
    }

    companion object {
        /** A cached page answers for one minute. */
        private const val TIME_TOLERANCE = 1 * 60 * 1000
        private val cache = HashMap<Int, PageWrapper>()
        private val lock = Any()

        fun perform(page: Int): AsyncTask<Void, Void, GetLoyaltyCardTransactionsContent> = BackgroundTask(page).execute()

        private fun checkCache(page: Int): GetLoyaltyCardTransactionsContent? {
            val now = System.currentTimeMillis()
            synchronized(lock) {
                return cache[page]?.takeIf { Math.abs(it.time - now) < TIME_TOLERANCE }?.content
            }
        }

        fun addToCache(page: Int, content: GetLoyaltyCardTransactionsContent) {
            synchronized(lock) { cache[page] = PageWrapper(content) }
        }

        /** Drops every page, e.g. once a journey or sign-out changes the transactions. */
        fun clearCache() {
            synchronized(lock) { cache.clear() }
        }
    }
}
