/*
 * Delete-button action. It shows the waiting progress, then deletes AddressSelection.favouriteId,
 * which must be non-null, and ignores its String argument.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.DeleteFavourite
import app.booking.AddressSelection

class OnDeleteClickedAction: (String) -> Unit {
    override fun invoke(it: String) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        DeleteFavourite.perform(AddressSelection.favouriteId!!)
    }
}
