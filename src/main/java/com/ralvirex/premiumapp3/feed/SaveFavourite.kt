/*
 * Defines the request builder and response model for saving a favourite address. perform sends the
 * address text, coordinates, category and optional ids to the saveFavourite endpoint. It also
 * stores the requested Action in a separate parameters Bundle, and the action getter reads that
 * back under the same key. Success requires a parsed payload that reports success and returns a
 * favouriteId.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.SaveFavouriteResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Locale

class SaveFavourite : BaseClass() {
  enum class Action {
    UpdateName,
    UpdateAddress,
    AddCustom,
    Add
  }

  @SerializedName("SaveFavouriteResult") lateinit var payload: SaveFavouriteResult

  override val isSuccess: Boolean get() {
    // The isInitialized check keeps this from throwing when the response body had no
    // SaveFavouriteResult.
    return this::payload.isInitialized && payload.favouriteId != null && payload.isSuccess
  }

  val action: Action?
    get() = parameters.getSerializable(FAVOURITE_ACTION) as Action?

  companion object {
    private val FAVOURITE_NAME = "favouriteName"
    private val ADDRESS = "address"
    private val ADDRESS_TEXT = "addressText"
    private val LATITUDE = "latitude"
    private val LONGITUDE = "longitude"
    private val FAVOURITE_ID = "favouriteId"
    private val POINT_OF_INTEREST_ID = "pointOfInterestId"
    private val PLACE_ID = "placeId"
    private val CATEGORY = "categoryType"
    private val FAVOURITE_ACTION = "FAVOURITE_ACTION"

    fun perform(
        favouriteId: Long?,
        address: AppAddress?,
        category: FavouriteAddress.Category?,
        favouriteName: String?,
        action: Action?
    ): AsyncTask<Void, Void, Tasks.Result<SaveFavourite>> {
      val body = Bundle()
      val street = address?.addressLines
      body.putString(FAVOURITE_NAME, favouriteName)
      body.putString(ADDRESS, street)
      body.putString(ADDRESS_TEXT, street)

      // Locale.UK forces a dot as the decimal separator, and %f gives six decimals, so 51.5
      // becomes "51.500000". With a null address, the formatter writes "null" instead of a number.
      body.putString(
          LATITUDE, String.format(Locale.UK, "%f", address?.latLng?.latitude))
      body.putString(
          LONGITUDE, String.format(Locale.UK, "%f", address?.latLng?.longitude))

      body.putString(CATEGORY, category?.name)
      // With no id the key is left out entirely rather than sent as null.
      if (favouriteId != null) {
        body.putLong(FAVOURITE_ID, favouriteId)
      }

      val pointOfInterestId = address?.pointOfInterestId
      val placeId = address?.placeId

      // A point-of-interest id takes precedence. placeId is sent only when there is no
      // point-of-interest id, and never both.
      if (pointOfInterestId != null) {
        body.putString(POINT_OF_INTEREST_ID, pointOfInterestId)
      } else if (placeId != null) {
        body.putString(PLACE_ID, placeId)
      }

      val params = Bundle()
      params.putSerializable(FAVOURITE_ACTION, action)

      return Tasks.Builder<SaveFavourite>(SaveFavourite::class.java)
          .setUrl(ApiEndpoints.saveFavourite)
          .setBody(body)
          .setParameters(params)
          .execute()
    }
  }
}
