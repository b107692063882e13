package app.events

import app.animation.EventBus

/**
 * Carries no data. Constructing one registers it with EventBus.
 */
class ClearSignal
{
    init { EventBus.register(this) }
}
