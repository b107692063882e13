package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult

/**
 * Holds the transactions payload as content and posts itself on EventBus when constructed.
 */
class LoyaltyTransactions(payload : GetLoyaltyCardTransactionsFromDateResult.GetLoyaltyCardTransactionsContent)
{
    val content = payload

    init { EventBus.post(this) }
}
