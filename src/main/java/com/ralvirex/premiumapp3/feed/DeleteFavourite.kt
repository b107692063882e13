/*
 * Asks the server to delete one favourite by id and exposes that id on the result through
 * getFavouriteId. perform puts the same id into both the request body and the parameters bundle.
 * getFavouriteId later reads it from the inherited parameters under the same key.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import com.ralvirex.premiumapp3.feeddata.DeleteFavouriteResult
import com.ralvirex.premiumapp3.utils.Tasks

import app.api.ApiEndpoints
import com.google.gson.annotations.SerializedName

class DeleteFavourite : BaseClass() {

    @SerializedName("DeleteFavouriteResult")
    lateinit var payload: DeleteFavouriteResult

    override val isSuccess: Boolean get() {
        if (::payload.isInitialized && payload.isSuccess)
            return true
        return false
    }

    fun getFavouriteId() : Long {
        // Bundle.getLong returns 0 when the key is absent, so a missing id reads as 0.
        return parameters.getLong(FAVOURITE_ID)
    }

    companion object {
        private const val FAVOURITE_ID = "favouriteId"
        fun perform(id: Long) : AsyncTask<Void, Void, Tasks.Result<DeleteFavourite>> {
            val body = Bundle()
            body.putLong(FAVOURITE_ID, id)
            val parameters = Bundle()
            parameters.putLong(FAVOURITE_ID, id)
            return Tasks.Builder(DeleteFavourite::class.java)
                .setUrl(ApiEndpoints.deleteFavourite)
                .setBody(body)
                .setParameters(parameters)
                .execute()
        }
    }
}
