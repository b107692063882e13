package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.FlightDetails

/**
 * Holds the flights as given and posts itself on EventBus when constructed.
 */
class FlightsResponse(flights: List<FlightDetails>)
{
    val flights = flights

    init { EventBus.post(this) }
}
