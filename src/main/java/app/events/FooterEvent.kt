package app.events

import app.animation.EventBus

/**
 * Holds the footer visibility as given and posts itself on EventBus when constructed.
 */
class FooterEvent(visibility: Int)
{
    val visibility = visibility

    init { EventBus.post(this) }
}
