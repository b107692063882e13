/*
 * Defines the request builder and response model for registering a stored card token from the
 * payments SDK with the server. perform combines the card's token, expiry date, last four digits
 * and type with the cardholder's name and the currency from the app settings, then sends them to
 * the saveMyPosCreditCardUsingToken endpoint. A response counts as successful only when it carries
 * a non-zero content value.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.feeddata.SaveMyPosCreditCardUsingTokenResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import payments.sdk.core.StoredCard

class SaveMyPosCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveMyPosCreditCardUsingTokenResult")
    lateinit var payload: SaveMyPosCreditCardUsingTokenResult

    companion object {
        private val EXPIRATION_DATE = "cardExpDate"
        private val CURRENCY = "currency"
        private val CREDITCARD_TOKEN = "cardToken"
        private val CREDITCARD_NUMBER = "cardPanLastDigits"
        private val CREDITCARD_TYPE = "cardType"
        private val FIRST_NAME = "firstName"
        private val LAST_NAME = "lastName"

        fun perform(
            storedCardModel: StoredCard,
            firstName: String?,
            lastName: String?
        ): AsyncTask<Void, Void, Tasks.Result<SaveMyPosCreditCardUsingToken>> {
            val body = Bundle()
            body.putString(FIRST_NAME, firstName)
            body.putString(LAST_NAME, lastName)
            // The currency comes from the global translated settings, not from the card, so
            // settings must be loaded before this is called.
            val paymentDetails = SettingsManager.settings.translatedSettings.paymentDetails
            val currency = paymentDetails.currency
            body.putString(CURRENCY, currency)
            body.putString(CREDITCARD_TOKEN, storedCardModel.token)
            body.putString(EXPIRATION_DATE, storedCardModel.expDate)

            // Only the last four digits are sent, under the key for the last digits of the card
            // number.
            body.putString(CREDITCARD_NUMBER, storedCardModel.lastFour)
            body.putString(CREDITCARD_TYPE, storedCardModel.cardType)

            return Tasks.Builder<SaveMyPosCreditCardUsingToken>(SaveMyPosCreditCardUsingToken::class.java)
                .setUrl(ApiEndpoints.saveMyPosCreditCardUsingToken)
                .setBody(body)
                .execute()
        }
    }

    override val isSuccess: Boolean get() {
        // An unparsed payload, a null content or a zero content are all treated as failure.
        if (!this::payload.isInitialized) return false
        val result = payload.content
        return result != null && result != 0L
    }
}
