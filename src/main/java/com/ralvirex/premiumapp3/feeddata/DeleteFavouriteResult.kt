/*
 * Gson places the response's numeric "Content" into favouriteId, which stays null when it is
 * absent.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class DeleteFavouriteResult : BaseResult() {
	@SerializedName("Content") var favouriteId: Long? = null
}
