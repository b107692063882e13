/*
 * Carries the new favourite's id from "Content", which stays null when the reply has none.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveFavouriteResult : BaseResult() {
    @SerializedName("Content")
    var favouriteId: Long? = null
}
