package app.events

import app.animation.EventBus
import app.animation.snapping.SnappedPoint

/**
 * The taxi's next position on its snapped path; posts itself on EventBus when constructed.
 */
class TaxiLocationEvent(position: SnappedPoint?)
{
    val position = position

    init { EventBus.post(this) }
}
