// Stand-in for the Judo card-payment SDK's API service (com.talrono.judokit.android.api.JudoApiService,
// Retrofit calls to the Judo gateway). A billing stand-in: it answers in process, on the main
// thread as Retrofit does on Android, with a declined receipt unless a test has set
// JudoApiServiceFactory.acceptPayments; then with a card token or a successful payment, after a
// 3-D Secure step if the test has also set require3dSecure.
package com.talrono.judokit.android.api

import android.os.Handler
import android.os.Looper
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.talrono.judokit.android.api.model.request.CardRequest
import com.talrono.judokit.android.api.model.request.CheckCardRequest
import com.talrono.judokit.android.api.model.request.RegisterCardRequest
import com.talrono.judokit.android.api.model.request.TokenRequest
import com.talrono.judokit.android.api.model.response.CardDetails
import com.talrono.judokit.android.api.model.response.CardVerificationResult
import com.talrono.judokit.android.api.model.response.Consumer
import com.talrono.judokit.android.api.model.response.JudoApiCallResult
import com.talrono.judokit.android.api.model.response.Receipt
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import java.util.UUID

class JudoApiService internal constructor(private val judo: Judo) {
    fun checkCard(request: CheckCardRequest): Call<Any> = answer { card(request) }
    fun registerCard(request: RegisterCardRequest): Call<Any> = answer { card(request) }
    fun tokenPayment(request: TokenRequest): Call<Any> = answer { payment(request) }
    fun preAuthTokenPayment(request: TokenRequest): Call<Any> = answer { payment(request) }

    /** Ends the 3-D Secure step of a receipt: its held outcome if payments are accepted, else declined. */
    fun complete3dSecure(receiptId: String, cardVerificationResult: CardVerificationResult): Call<Any> =
        answer { synchronized(held) { held.remove(receiptId) }?.takeIf { JudoApiServiceFactory.acceptPayments } ?: declined(null) }

    private fun card(r: CardRequest): Receipt {
        val number = r.cardNumber?.filter(Char::isDigit) ?: ""
        val expiry = r.expiryDate?.filter(Char::isDigit) ?: ""
        if (!JudoApiServiceFactory.acceptPayments || number.length !in 12..19 || expiry.length != 4) return declined(r.currency)
        val type = when (number[0]) { '4' -> 1; '5', '2' -> 2; '3' -> 8; else -> 0 }
        return outcome(Receipt(newId(), "Success", "Card registered", r.currency, Date(),
            Consumer("consumer-" + UUID.randomUUID(), r.yourConsumerReference ?: judo.reference.consumerReference),
            CardDetails("card-" + UUID.randomUUID(), expiry, number.takeLast(4), type)))
    }

    private fun payment(r: TokenRequest): Receipt =
        if (!JudoApiServiceFactory.acceptPayments || r.cardToken.isNullOrEmpty()) declined(r.currency)
        else outcome(Receipt(newId(), "Success", "Payment taken", r.currency, Date(), Consumer(null, r.yourConsumerReference)))

    /** The receipt itself, or, with require3dSecure, a challenge that holds it until complete3dSecure. */
    private fun outcome(receipt: Receipt): Receipt {
        if (!JudoApiServiceFactory.require3dSecure) return receipt
        val id = receipt.receiptId!!
        synchronized(held) { held[id] = receipt }
        return Receipt(id, "Requires 3D Secure", "Please verify the card", receipt.currency,
            acsUrl = "https://acs.judokit.example/3ds", md = "md-$id", paReq = "pareq-$id")
    }

    private fun declined(currency: String?) = Receipt(newId(), "Declined", "Card declined", currency, Date())

    private fun newId() = (100000000L + (Math.random() * 900000000L).toLong()).toString()

    private fun answer(receipt: () -> Receipt): Call<Any> = Answer { JudoApiCallResult.Success(receipt()) }

    /** A call answered in process; enqueue delivers on the main thread. */
    private class Answer(private val body: () -> Any) : Call<Any> {
        @Volatile private var executed = false
        @Volatile private var canceled = false
        override fun execute(): Response<Any> = Response.success(body()).also { executed = true }
        override fun enqueue(callback: Callback<Any>) {
            executed = true
            Handler(Looper.getMainLooper()).post { if (!canceled) callback.onResponse(this, Response.success(body())) }
        }
        override fun isExecuted() = executed
        override fun cancel() { canceled = true }
        override fun isCanceled() = canceled
        override fun clone(): Call<Any> = Answer(body)
        override fun request(): Request = Request.Builder().url("https://api.judokit.example/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }

    private companion object {
        /** Outcomes waiting for their 3-D Secure step, by receipt id. */
        val held = HashMap<String, Receipt>()
    }
}
