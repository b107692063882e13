package app.events

import app.animation.EventBus

/**
 * Carries no data. Constructing one posts it on EventBus, sticky: the screen that posts it covers
 * the booking screen, which takes it when it starts again.
 */
class PickupAddressEvent
{
    init { EventBus.postSticky(this) }
}
