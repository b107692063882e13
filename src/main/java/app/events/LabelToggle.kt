package app.events

import app.animation.EventBus

/**
 * label may be null. Both values are set before it is posted.
 */
class LabelToggle(val label: String?, val checked: Boolean)
{
    init { EventBus.post(this) }
}
