package app.events

import app.animation.EventBus

/**
 * Carries no data. Constructing one registers it with EventBus.
 */
class BlankSignal
{
    init { EventBus.register(this) }
}
