/*
 * Finishes a card's 3-D Secure check by sending paRes and the earlier verification result through
 * the Judo API service. Then, on the main thread, it closes the progress view, logs the result,
 * and either saves the card from the receipt's token or raises an AddressEvent.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.bugsee.library.Bugsee
import com.google.gson.Gson
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.talrono.judokit.android.api.model.response.CardVerificationResult
import com.talrono.judokit.android.api.model.response.JudoApiCallResult
import com.talrono.judokit.android.api.model.response.Receipt
import app.booking.SessionHandler
import app.events.AddressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

suspend fun complete3DSecure(
    paRes: String,
    verificationResult: CardVerificationResult,
) {
    // The !! throws if SessionHandler.judo has not been set before this call.
    val apiService = JudoApiServiceFactory.createApiService(ApplicationInstance.context, SessionHandler.judo!!)

    val result =
        apiService
            .complete3dSecure(paRes, verificationResult)
            .await()

    withContext(Dispatchers.Main) {
        // let's invoke the dismissal of the progress bar here
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        Bugsee.log(Gson().toJson(result))

        // A non-Success result gives null, while Success data that is not a Receipt would throw
        // ClassCastException from the cast.
        val receipt = (result as? JudoApiCallResult.Success<*>)?.data as Receipt?
        if (receipt != null) {
            val token = receipt.cardDetails?.token

            if (token.isNullOrBlank()) {
                // Both failure branches clear popBackStackPending before raising AddressEvent, and
                // only the token branch leaves it as it was.
                SessionHandler.popBackStackPending = false
                AddressEvent(receipt.message)
            } else {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

                SaveTalroNoCreditCardUsingToken.perform(receipt)
            }
        } else {
            SessionHandler.popBackStackPending = false
            AddressEvent()
        }
    }
}
