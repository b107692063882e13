package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType

/**
 * Holds the stage whose address was set and posts itself on EventBus when constructed.
 */
class AddressSetEvent(stageType: StageType)
{
    val stageType = stageType

    init { EventBus.post(this) }
}
