package app.booking

import android.os.AsyncTask
import app.animation.EventBus
import app.events.EventGetLoyaltyCardError
import app.events.LoyaltyTransactions
import app.events.SelectionEvent
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache
import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Keeps the loyalty balance and description from page 0 and relays transaction, error and offer
 * results as app events.
 */
object LoyaltyController {
    var transactionsTask: AsyncTask<Void, Void, Tasks.Result<GetLoyaltyCardTransactionsFromDate>>? = null
    var transactionContentTask: AsyncTask<Void, Void, GetLoyaltyCardTransactionsFromDateResult.GetLoyaltyCardTransactionsContent>? = null
    var offerTask: AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>>? = null
    var loyaltyBalance: Double = 0.0
    var loyaltyDescription: String = ""

    @Subscribe
    fun handleCheckLoyaltyTransactionCache(checkLoyaltyTransactionCache: CheckLoyaltyTransactionCache) {
        // On a cache hit the result is relayed directly. On a miss the page is fetched, and
        // handleGetLoyaltyCardTransactions caches it.
        if (checkLoyaltyTransactionCache.isSuccess) {
            // extract the event from the parameter
            val result: GetLoyaltyCardTransactionsFromDateResult.GetLoyaltyCardTransactionsContent =
                checkLoyaltyTransactionCache.result
            // check if the page if the first page in case we need to update the balance summary
            if (checkLoyaltyTransactionCache.page == 0) {
                loyaltyBalance = result.loyaltyRewardScheme!!.balance!!
                loyaltyDescription = result.loyaltyRewardScheme!!.description ?: ""
            }
            LoyaltyTransactions(result)
        } else {
            // request the page from the server
            transactionsTask =
                GetLoyaltyCardTransactionsFromDate.perform(checkLoyaltyTransactionCache.page)
        }
    }

    @JvmStatic
    fun restartTransactionLoad(page: Int = 0) {
        // Cancellation of both in-flight tasks is requested before a new lookup starts, so a
        // restart begins from the given page.
        transactionsTask?.cancel(true)
        transactionContentTask?.cancel(true)
        transactionContentTask = CheckLoyaltyTransactionCache.perform(page)
    }


    @Subscribe
    fun handleGetLoyaltyCardTransactions(getLoyaltyCardTransactionsFromDate: GetLoyaltyCardTransactionsFromDate) {
        // get the name and description of the loyalty scheme
        when (getLoyaltyCardTransactionsFromDate.state) {
            Tasks.State.SUCCESS -> {
                // cache the result for the requested page
                val content: GetLoyaltyCardTransactionsFromDateResult.GetLoyaltyCardTransactionsContent =
                    getLoyaltyCardTransactionsFromDate.payload.content
                CheckLoyaltyTransactionCache.addToCache(
                    getLoyaltyCardTransactionsFromDate.page,
                    content
                )

                // check if the page if the first page in case we need to update the balance summary
                if (getLoyaltyCardTransactionsFromDate.page == 0) {
                    loyaltyBalance = content.loyaltyRewardScheme!!.balance!!
                    loyaltyDescription = content.loyaltyRewardScheme!!.description ?: ""
                }

                // notify the main application
                LoyaltyTransactions(content)
            }
            // Failed and timed-out loads report an error. Other states are ignored.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EventGetLoyaltyCardError()
            else -> {
            }
        }
    }

    @Subscribe
    fun handleSearchBestOfferPapp(searchBestOfferPapp: SearchBestOfferPapp) {
        // Searches that are not loyalty searches are left to other subscribers.
        if (!searchBestOfferPapp.isLoyalty) {
            return
        }

        // report whether loyalty is available
        when (searchBestOfferPapp.state) {
            Tasks.State.SUCCESS -> SelectionEvent(searchBestOfferPapp.payload.content.hasLoyalty)
            // A failed or timed-out search is reported as no loyalty available.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> SelectionEvent(false)
            else -> {
            }
        }
    }

    init {
        // listen for the loyalty task results
        EventBus.register(this)
    }
}
