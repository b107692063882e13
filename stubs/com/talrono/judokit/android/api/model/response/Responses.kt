// Stand-in for the Judo card-payment SDK's API responses (com.talrono.judokit.android.api.model.response):
// the call result, the receipt with its consumer and card details, and the 3-D Secure page's
// result. Plain data made by the stand-in JudoApiService.
package com.talrono.judokit.android.api.model.response

import com.google.gson.annotations.SerializedName
import com.talrono.judokit.android.model.CardVerificationModel
import java.util.Date

/** What a call answers; the stand-in answers every call with Success, declined receipts included. */
sealed class JudoApiCallResult<out T> {
    class Success<T>(val data: T?) : JudoApiCallResult<T>()
}

/** A transaction's receipt: result "Success", "Declined" or "Requires 3D Secure". */
class Receipt(
    val receiptId: String? = null,
    val result: String? = null,
    val message: String? = null,
    val currency: String? = null,
    val createdAt: Date? = null,
    val consumer: Consumer? = null,
    val cardDetails: CardDetails? = null,
    val acsUrl: String? = null,
    val md: String? = null,
    val paReq: String? = null,
) {
    fun is3dSecureRequired() = acsUrl != null && md != null && paReq != null
}

class Consumer(val consumerToken: String?, val yourConsumerReference: String?)

/** endDate is "MMYY"; type is Judo's card type number (1 Visa, 2 Mastercard, 8 Amex, 0 other). */
class CardDetails(val token: String?, val endDate: String, val lastFour: String?, val type: Int)

/** What the issuer's 3-D Secure page posts back. */
class CardVerificationResult(
    @SerializedName("MD") val md: String? = null,
    @SerializedName("PaRes") val paRes: String? = null,
)

fun Receipt.toCardVerificationModel() = CardVerificationModel(receiptId ?: "", acsUrl ?: "", md ?: "", paReq ?: "")
