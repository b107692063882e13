/*
 * Represents a saved favourite whose display name depends on its category: Home and Work resolve
 * to localised strings through the application context, while any other or null category falls
 * back to the deserialised title.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.ApplicationInstance
import com.google.gson.annotations.SerializedName
import com.zcars.oldham.R

import java.io.Serializable

class Favourite : Serializable {
	@SerializedName("FavouriteCategoryType") var category: FavouriteAddress.Category? = null
	@SerializedName("FavouriteId") var favouriteId: Long? = null
	@SerializedName("Title") var title: String? = null

	val name: String?
		get() {
			if (category != null) {
				when (category) {
					FavouriteAddress.Category.Home -> return ApplicationInstance.context.getString(R.string.favourite_home)
					FavouriteAddress.Category.Work -> return ApplicationInstance.context.getString(R.string.favourite_work)
					else -> {
					}
				}
			}
			return title
		}
}
