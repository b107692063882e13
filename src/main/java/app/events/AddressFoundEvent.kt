package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType

/**
 * Holds the address found for stageType (null when none was found), and posts itself when
 * constructed.
 */
class AddressFoundEvent(address: AppAddress?, stageType: StageType?)
{
    val address = address
    val stageType = stageType

    init { EventBus.post(this) }
}
