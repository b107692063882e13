package app.events

import app.animation.EventBus

/**
 * address is null when omitted. Registers with EventBus when constructed.
 */
class AddressEvent(address: String? = null)
{
    val address = address

    init { EventBus.register(this) }
}
