package app.events

import app.animation.EventBus

/**
 * Holds enable as given and registers with EventBus when constructed.
 */
class ToggleEvent(enable: Boolean)
{
    val enable : Boolean = enable

    init { EventBus.register(this) }
}
