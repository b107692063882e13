// Stand-in for the Judo card-payment SDK's API requests (com.talrono.judokit.android.api.model.request):
// the card check, card registration and token payment requests with their builders, and the
// billing address. Plain data read by the stand-in JudoApiService.
package com.talrono.judokit.android.api.model.request

import java.io.Serializable

class Address(val postCode: String?, val countryCode: Int?) : Serializable {
    class Builder {
        private var postCode: String? = null
        private var countryCode: Int? = null
        fun setPostCode(postCode: String?) = apply { this.postCode = postCode }
        fun setCountryCode(countryCode: Int?) = apply { this.countryCode = countryCode }
        fun build() = Address(postCode, countryCode)
    }
}

/** Account details of the payer; nothing the app builds carries them. */
class PrimaryAccountDetails : Serializable

/** What a card check, registration or token payment sends. */
open class CardRequest {
    var uniqueRequest = false; internal set
    var yourPaymentReference: String? = null; internal set
    var yourConsumerReference: String? = null; internal set
    var yourPaymentMetaData: Map<String, String>? = null; internal set
    var judoId: String? = null; internal set
    var amount: String? = null; internal set
    var currency: String? = null; internal set
    var address: Address? = null; internal set
    var primaryAccountDetails: PrimaryAccountDetails? = null; internal set
    var cardNumber: String? = null; internal set
    var expiryDate: String? = null; internal set
    var cv2: String? = null; internal set
    var startDate: String? = null; internal set
    var issueNumber: String? = null; internal set
    var cardToken: String? = null; internal set
}

/** The setters the three builders share; each returns its own builder. */
@Suppress("UNCHECKED_CAST")
abstract class CardRequestBuilder<R : CardRequest, B : CardRequestBuilder<R, B>>(private val request: R) {
    protected fun set(change: R.() -> Unit): B = apply { request.change() } as B
    fun setUniqueRequest(unique: Boolean) = set { uniqueRequest = unique }
    fun setYourPaymentReference(reference: String?) = set { yourPaymentReference = reference }
    fun setYourConsumerReference(reference: String?) = set { yourConsumerReference = reference }
    fun setYourPaymentMetaData(metaData: Map<String, String>?) = set { yourPaymentMetaData = metaData }
    fun setJudoId(judoId: String?) = set { this.judoId = judoId }
    fun setCurrency(currency: String?) = set { this.currency = currency }
    fun setAddress(address: Address?) = set { this.address = address }
    fun setPrimaryAccountDetails(details: PrimaryAccountDetails?) = set { primaryAccountDetails = details }
    fun setCv2(cv2: String?) = set { this.cv2 = cv2 }
    fun build(): R = request
}

/** The setters of a request that carries the card itself. */
abstract class CardEntryBuilder<R : CardRequest, B : CardEntryBuilder<R, B>>(request: R) : CardRequestBuilder<R, B>(request) {
    fun setCardNumber(number: String?) = set { cardNumber = number }
    fun setExpiryDate(expiry: String?) = set { expiryDate = expiry }
    fun setStartDate(start: String?) = set { startDate = start }
    fun setIssueNumber(issue: String?) = set { issueNumber = issue }
}

class CheckCardRequest : CardRequest() {
    class Builder : CardEntryBuilder<CheckCardRequest, Builder>(CheckCardRequest())
}

class RegisterCardRequest : CardRequest() {
    class Builder : CardEntryBuilder<RegisterCardRequest, Builder>(RegisterCardRequest()) {
        fun setAmount(amount: String?) = set { this.amount = amount }
    }
}

class TokenRequest : CardRequest() {
    class Builder : CardRequestBuilder<TokenRequest, Builder>(TokenRequest()) {
        fun setAmount(amount: String?) = set { this.amount = amount }
        fun setCardToken(token: String?) = set { cardToken = token }
    }
}
