package app.events

import app.animation.EventBus

/**
 * Holds email as given and posts itself on EventBus when constructed.
 */
class EmailEvent(email: String)
{
    val email = email

    init { EventBus.post(this) }
}
