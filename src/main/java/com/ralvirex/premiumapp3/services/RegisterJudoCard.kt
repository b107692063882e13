/*
 * Registers or checks a card through the Judo API service, using a setting to pick which call,
 * then reports the outcome through events on the main thread. The address is built first, and the
 * request is then sent and awaited. The receipt decides the next step: a 3-D Secure event, an
 * AddressEvent with the receipt's message, or saving the card from its token after showing
 * progress again. Any result that is not a successful Receipt ends with a bare AddressEvent.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.bugsee.library.Bugsee
import com.google.gson.Gson
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.talrono.judokit.android.api.model.request.Address
import com.talrono.judokit.android.api.model.request.CheckCardRequest
import com.talrono.judokit.android.api.model.request.RegisterCardRequest
import com.talrono.judokit.android.api.model.response.JudoApiCallResult
import com.talrono.judokit.android.api.model.response.Receipt
import com.talrono.judokit.android.model.asCountry
import com.talrono.judokit.android.model.getISONumericCode
import com.talrono.judokit.android.toMap
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.events.AddressEvent
import app.events.Register3dsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

@Suppress("DEPRECATION")
suspend fun registerJudoCard(
    postCode: String?,
    country: String?,
    cardNumber: String?,
    expiryDate: String?,
    cv2: String?,
    startDate: String?,
    issueNumber: String?,
) {
    // Throws if SessionHandler.judo is null; the same judo object supplies the references,
    // currency, id and account details for either request.
    val judo = SessionHandler.judo!!

    // An explicit address needs both postCode and country; with only one of them, the judo's
    // stored address or an empty Address is used instead.
    val address =
        if (postCode != null && country != null) {
            Address
                .Builder()
                .setPostCode(postCode)
                .setCountryCode(country.asCountry()?.getISONumericCode())
                .build()
        } else {
            judo.address ?: Address.Builder().build()
        }

    val apiService = JudoApiServiceFactory.createApiService(ApplicationInstance.context, judo)

    val result =
        if (SettingsManager.settings.translatedSettings.judoUseCheckCard == true) {
            apiService
                .checkCard(
                    CheckCardRequest
                        .Builder()
                        .setUniqueRequest(false) // always use non unique
                        .setYourPaymentReference(judo.reference.paymentReference)
                        .setCurrency(judo.amount.currency.name)
                        .setJudoId(judo.judoId)
                        .setYourConsumerReference(judo.reference.consumerReference)
                        .setYourPaymentMetaData(judo.reference.metaData?.toMap())
                        .setAddress(address)
                        .setCardNumber(cardNumber)
                        .setExpiryDate(expiryDate)
                        .setCv2(cv2)
                        .setPrimaryAccountDetails(judo.primaryAccountDetails)
                        .also {
                            // Start date and issue number are sent only as a pair: if startDate is
                            // given but issueNumber is null or empty, neither is set.
                            if (startDate.isNullOrEmpty().not()) {
                                if (issueNumber.isNullOrEmpty().not()) {
                                    it.setStartDate(startDate)
                                    it.setIssueNumber(issueNumber)
                                }
                            }
                        }.build(),
                ).await()
        } else {
            apiService
                .registerCard(
                    RegisterCardRequest
                        .Builder()
                        .setAmount(SettingsManager.formattedZeroPrice)
                        .setUniqueRequest(false) // always use non unique
                        .setYourPaymentReference(judo.reference.paymentReference)
                        .setCurrency(judo.amount.currency.name)
                        .setJudoId(judo.judoId)
                        .setYourConsumerReference(judo.reference.consumerReference)
                        .setYourPaymentMetaData(judo.reference.metaData?.toMap())
                        .setAddress(address)
                        .setCardNumber(cardNumber)
                        .setExpiryDate(expiryDate)
                        .setCv2(cv2)
                        .setPrimaryAccountDetails(judo.primaryAccountDetails)
                        .also {
                            if (startDate.isNullOrEmpty().not()) {
                                if (issueNumber.isNullOrEmpty().not()) {
                                    it.setStartDate(startDate)
                                    it.setIssueNumber(issueNumber)
                                }
                            }
                        }.build(),
                ).await()
        }

    // Events are raised on the main thread, and the suspend function returns only after this block
    // finishes.
    withContext(Dispatchers.Main) {
        // let's invoke the dismissal of the progress bar here
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        Bugsee.log(Gson().toJson(result))

        // A non-Success result gives null, while Success data that is not a Receipt would throw
        // ClassCastException.
        val receipt = (result as? JudoApiCallResult.Success<*>)?.data as Receipt?
        if (receipt != null) {
            // A receipt that needs 3-D Secure goes to Register3dsEvent without its token being
            // checked.
            if (receipt.is3dSecureRequired()) {
                Register3dsEvent(receipt)
            } else {
                val token = receipt.cardDetails?.token

                if (token.isNullOrBlank()) {
                    AddressEvent(receipt.message)
                } else {
                    // Progress is shown again because saving the card from the token continues the
                    // work after the dismissal above.
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

                    SaveTalroNoCreditCardUsingToken.perform(receipt)
                }
            }
        } else {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            AddressEvent()
        }
    }
}
