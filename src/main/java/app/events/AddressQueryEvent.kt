package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.PopularAddress

/**
 * Holds the addresses found by a query and posts itself on EventBus when constructed.
 */
class AddressQueryEvent(addresses: List<PopularAddress>)
{
    val addresses = addresses

    init { EventBus.post(this) }
}
