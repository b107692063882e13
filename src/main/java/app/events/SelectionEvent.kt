package app.events

import app.animation.EventBus

/**
 * Holds selected as given and posts itself on EventBus when constructed.
 */
class SelectionEvent(selected: Boolean)
{
    val selected = selected

    init { EventBus.post(this) }
}
