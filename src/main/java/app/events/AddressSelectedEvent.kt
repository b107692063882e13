package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType

/**
 * Holds the address chosen for the stage which (address may be null), and posts itself when
 * constructed.
 */
class AddressSelectedEvent(address: AppAddress?, which: StageType)
{
    val address = address
    val which = which

    init { EventBus.post(this) }
}
