/*
 * Fetches the user's events relative to a lastUpdate timestamp. perform sends the timestamp in the
 * body only, with no query parameters, and runs a Tasks.Builder task typed to this class.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetAppEventsForUserResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetAppEventsForUser : BaseClass() {

	@SerializedName("GetAppEventsForUserResult")
	lateinit var payload: GetAppEventsForUserResult

	override val isSuccess: Boolean
		get() = ::payload.isInitialized && payload.isContentInitialised() && payload.userEvents.isNotEmpty()

	companion object {

		private const val LAST_UPDATE = "lastUpdate"

		fun perform(lastUpdate: Long): AsyncTask<Void, Void, Tasks.Result<GetAppEventsForUser>> {

			val body = Bundle().apply {
				putLong(LAST_UPDATE, lastUpdate)
			}

			val builder = Tasks.Builder(GetAppEventsForUser::class.java)
				.setUrl(ApiEndpoints.getAppEventsForUser)
				.setBody(body)

			return builder.execute()
		}
	}
}
