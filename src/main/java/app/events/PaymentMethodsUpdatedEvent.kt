package app.events

import app.animation.EventBus

/**
 * Holds success (false unless given) and posts itself on EventBus when constructed.
 */
class PaymentMethodsUpdatedEvent(success: Boolean = false)
{
    val success = success

    init { EventBus.post(this) }
}
