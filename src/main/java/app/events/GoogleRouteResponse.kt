package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.services.data.Route

/**
 * Holds a road route, cached or just fetched, with the point it starts from, and posts itself
 * when constructed.
 */
class GoogleRouteResponse(route: Route)
{
    val route = route
    val origin = route.origin

    init { EventBus.post(this) }
}
