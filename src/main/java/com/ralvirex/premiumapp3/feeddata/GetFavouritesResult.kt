/*
 * Holds favourite addresses from "Content"; it extends no BaseResult, unlike the other results.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetFavouritesResult {

    @SerializedName("Content")
    lateinit var content : List<FavouriteAddress>

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }
}
