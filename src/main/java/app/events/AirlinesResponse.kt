package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.FlightAirline

/**
 * Holds the airlines as given and posts itself on EventBus when constructed.
 */
class AirlinesResponse(airlines: List<FlightAirline>)
{
    val airlines = airlines

    init { EventBus.post(this) }
}
