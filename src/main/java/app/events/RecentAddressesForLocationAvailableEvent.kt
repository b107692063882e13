package app.events

import app.animation.EventBus

/**
 * Carries no data. Constructing one posts it on EventBus.
 */
class RecentAddressesForLocationAvailableEvent
{
    init { EventBus.post(this) }
}
