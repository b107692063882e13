package app.events

import app.animation.EventBus

/**
 * Holds success as given and posts itself on EventBus when constructed.
 */
class DeleteFavouriteResponse(success: Boolean)
{
    val success = success

    init { EventBus.post(this) }
}
