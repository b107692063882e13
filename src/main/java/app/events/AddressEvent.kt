package app.events

import app.animation.EventBus

/**
 * address is null when omitted. Posts itself on EventBus when constructed.
 */
class AddressEvent(address: String? = null)
{
    val address = address

    init { EventBus.post(this) }
}
