package app.events

import app.animation.EventBus

/**
 * Holds enable as given and posts itself on EventBus when constructed.
 */
class ToggleEvent(enable: Boolean)
{
    val enable : Boolean = enable

    init { EventBus.post(this) }
}
