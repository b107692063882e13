package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feed.SaveFavourite

/**
 * action may be null. favourite and action are stored, then posted.
 */
class FavouriteChange(favourite : Boolean, extra : Long?, action: SaveFavourite.Action?)
{
    val favourite = favourite
    val action = action

    init { EventBus.post(this) }
}
