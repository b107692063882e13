package app.events

import app.animation.EventBus

/**
 * Holds whether the map is shown (visible) and whether the change fades (animate, true unless
 * given), and posts itself when constructed.
 */
class ActionBarEvent(isVisible: Boolean, animated: Boolean = true)
{
    val visible = isVisible
    val animate = animated

    init { EventBus.post(this) }
}
