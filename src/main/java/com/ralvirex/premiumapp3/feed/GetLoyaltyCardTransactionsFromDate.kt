/*
 * Fetches one page of loyalty card transactions dated up to the moment of the call. perform sends
 * toDate, the page index and a page size of 50 in the query. It also keeps the page index in
 * parameters, so page tells which page a result answers. isSuccess also requires the payload to
 * report a successful status.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GetLoyaltyCardTransactionsFromDate : BaseClass() {

    @SerializedName("GetLoyaltyCardTransactionsFromDateResult")
    lateinit var payload: GetLoyaltyCardTransactionsFromDateResult

    val page: Int
        get() = parameters.getInt(PAGE)

    /**
     * Initialised content alone is not enough here, since isStatusSuccessful must hold too.
     * isInitialized comes first because reading an unset lateinit payload throws.
     */
    override val isSuccess: Boolean
        get() = this::payload.isInitialized && payload.isContentInitialised() && payload.isStatusSuccessful

    companion object {

        private const val TO_DATE = "toDate"
        private const val PAGE = "page"
        private const val PAGE_SIZE = "pageSize"
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
        const val PAGE_SIZE_VALUE = 50

        fun perform(responsePageIndex: Int): AsyncTask<Void, Void, Tasks.Result<GetLoyaltyCardTransactionsFromDate>> {

            val query = Bundle()
            // toDate is the moment of the call, given to the millisecond; Locale.UK keeps its
            // digits ASCII, as the server reads them, whatever the device's locale.
            query.putString(TO_DATE, SimpleDateFormat(DATE_FORMAT, Locale.UK).format(Date()))
            query.putInt(PAGE, responsePageIndex)
            query.putInt(PAGE_SIZE, PAGE_SIZE_VALUE)

            val parameters = Bundle()
            // The index goes unchanged into both bundles, so page on the result equals the index
            // that was asked for.
            parameters.putInt(PAGE, responsePageIndex)

            return Tasks.Builder(GetLoyaltyCardTransactionsFromDate::class.java)
                    .setUrl(ApiEndpoints.getLoyaltyCardTransactionsFromDate)
                    .setQuery(query)
                    .setParameters(parameters)
                    .execute()
        }
    }
}
