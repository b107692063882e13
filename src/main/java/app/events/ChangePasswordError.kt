package app.events

import app.animation.EventBus

/**
 * Holds whether the password was refused as invalid, and posts itself when constructed.
 */
class ChangePasswordError(invalidPassword: Boolean)
{
    val invalidPassword = invalidPassword

    init { EventBus.post(this) }
}
