/*
 * Fetches a list of bookings. perform sends fixed paging values in the body and the caller's
 * dismissLoading flag in the query bundle, then runs a Tasks.Builder task typed to this class. The
 * caller can read dismissLoading back to learn how the request was started, and should check
 * isSuccess before reading payload.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetAppBookingListForUserResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetAppBookingListForUser : BaseClass() {

    @SerializedName("GetAppBookingListForUserResult")
    lateinit var payload: GetAppBookingListForUserResult

    /**
     * Reads back the DISMISS_LOADING flag, which is the only value perform sends in the query
     * bundle.
     */
    fun dismissLoading(): Boolean = parameters.getBoolean(DISMISS_LOADING)

    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised() && payload.isStatusSuccessful

    companion object {

        /**
         * This key goes only into the query bundle and is never sent in the body.
         */
        private const val DISMISS_LOADING = "DISMISS_LOADING"

        private const val PAGE_SIZE = "pageSize"
        private const val ORDER_BY_DATE = "orderByDate"
        private const val PAGE = "page"

        fun perform(dismissLoading: Boolean): AsyncTask<Void, Void, Tasks.Result<GetAppBookingListForUser>> {

            // Always requests the first page of 25 bookings, ordered by date
            val bodyParameters = Bundle().apply {
                putInt(PAGE_SIZE, 25)
                putBoolean(ORDER_BY_DATE, true)
                putInt(PAGE, 1)
            }

            val queryParameters = Bundle().apply {
                putBoolean(DISMISS_LOADING, dismissLoading)
            }

            val builder = Tasks.Builder(GetAppBookingListForUser::class.java)
                .setUrl(ApiEndpoints.getAppBookingListForUser).setBody(bodyParameters).setParameters(queryParameters)

            return builder.execute()
        }
    }
}
