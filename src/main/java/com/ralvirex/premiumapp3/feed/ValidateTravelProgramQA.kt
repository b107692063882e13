/*
 * Submits an answer to a travel program's question. The body carries the program ID, question ID
 * and answer, while parameters keeps only the question ID and answer. The reply fills payload, and
 * isSuccess needs that payload present with a successful status.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.ValidateTravelProgramQAResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class ValidateTravelProgramQA : BaseClass() {

    @SerializedName("ValidateTravelProgramQAResult")
    lateinit var payload: ValidateTravelProgramQAResult

    override val isSuccess: Boolean get() {
        return this::payload.isInitialized && payload.isStatusSuccessful
    }

    companion object {
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val QUESTION_ID = "questionId"
        private const val ANSWER = "answer"

        fun perform(travelProgramId: Long, questionId: Long, answer: String?): AsyncTask<Void, Void, Tasks.Result<ValidateTravelProgramQA>> {
            val body = Bundle().apply {
                putLong(TRAVEL_PROGRAM_ID, travelProgramId)
                putLong(QUESTION_ID, questionId)
                // A null answer is stored as a null entry under the answer key rather than left
                // out.
                putString(ANSWER, answer)
            }
            // travelProgramId is not kept here, so the result exposes only the question and
            // answer, not the program.
            val parameters = Bundle().apply {
                // This entry is kept so the questionId getter can report which question this
                // result answers; Bundle.getLong would give 0 if the entry were absent.
                putLong(QUESTION_ID, questionId)
                putString(ANSWER, answer)
            }
            return Tasks.Builder(ValidateTravelProgramQA::class.java)
                .setUrl(ApiEndpoints.validateTravelProgramQA)
                .setBody(body)
                .setParameters(parameters)
                .execute()
        }
    }

    // BUNDLE PARAMETERS
    val questionId: Long
        get() = parameters.getLong(QUESTION_ID)
}
