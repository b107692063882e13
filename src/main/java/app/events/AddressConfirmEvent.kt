package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.AppAddress

/**
 * Holds the confirmed address and posts itself on EventBus when constructed.
 */
class AddressConfirmEvent(address: AppAddress)
{
    val address = address

    init { EventBus.post(this) }
}
