package app.events

import app.animation.EventBus

/**
 * Holds token as given and registers with EventBus when constructed.
 */
class TokenEvent(token: String)
{
    val token = token

    init { EventBus.register(this) }
}
