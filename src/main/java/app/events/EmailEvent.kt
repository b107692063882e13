package app.events

import app.animation.EventBus

/**
 * Holds email as given and registers with EventBus when constructed.
 */
class EmailEvent(email: String)
{
    val email = email

    init { EventBus.register(this) }
}
