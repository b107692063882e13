package app.events

import app.animation.EventBus

/**
 * Holds success and noAccount as given, and posts itself when constructed.
 */
class PasswordSendResponse(success: Boolean, noAccount: Boolean)
{
    val success = success
    val noAccount = noAccount

    init { EventBus.post(this) }
}
