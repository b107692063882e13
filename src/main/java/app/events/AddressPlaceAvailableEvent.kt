package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress

/**
 * Holds the autocomplete addresses as given and posts itself on EventBus when constructed.
 */
class AddressPlaceAvailableEvent(addresses: List<AutocompleteAddress>)
{
    val addresses = addresses

    init { EventBus.post(this) }
}
