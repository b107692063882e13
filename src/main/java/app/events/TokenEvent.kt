package app.events

import app.animation.EventBus

/**
 * Holds token as given and posts itself on EventBus when constructed.
 */
class TokenEvent(token: String)
{
    val token = token

    init { EventBus.post(this) }
}
