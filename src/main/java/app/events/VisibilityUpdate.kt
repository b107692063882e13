package app.events

import app.animation.EventBus

/**
 * Holds visible and animated as given, and posts itself when constructed.
 */
class VisibilityUpdate(visible: Boolean, animated: Boolean)
{
    val visible = visible
    val animated = animated

    init { EventBus.post(this) }
}
