/*
 * Submits a rating and feedback for a booking: perform puts the booking id, feedback and rating in
 * the body, and copies the booking id and numeric rating into parameters, which bookingId and
 * rating read back.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.RateJourneyResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class RateJourney : BaseClass() {

    @SerializedName("RateJourneyResult")
    lateinit var payload: RateJourneyResult

    val bookingId: Int get() = parameters.getInt(BOOKING_ID)
    val rating: Int get() = parameters.getInt(RATING)

    /**
     * Success rests only on payload.content being true; a reply without the named JSON key leaves
     * payload uninitialised and gives false.
     */
    override val isSuccess: Boolean get() = this::payload.isInitialized && payload.content

    /**
     * Order matters: index n names n stars, so perform can look a rating up by position.
     */
    enum class StarRating {
        ZeroStar, OneStar, TwoStar, ThreeStar, FourStar, FiveStar
    }

    companion object {

        private const val BOOKING_ID = "bookingId";
        private const val RATING = "rating";
        private const val FEEDBACK = "feedback"

        fun perform(bookingId: Int, rating: Int, feedback: String): AsyncTask<Void, Void, Tasks.Result<RateJourney>> {
            // The request sends the rating as its StarRating name
            val body = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
                putString(FEEDBACK, feedback)
                // Rating must lie in 0..5, or the array lookup throws; for example, 4 becomes
                // FourStar.
                putString(RATING, StarRating.values()[rating].toString())
            }
            val parameters = Bundle().apply {
                putInt(BOOKING_ID, bookingId)
                putInt(RATING, rating)
            }

            return Tasks.Builder(RateJourney::class.java).setUrl(ApiEndpoints.rateJourney).setBody(body).setParameters(parameters).execute()
        }
    }
}
