// Stand-in for the Judo card-payment SDK's 3-D Secure dialog
// (com.talrono.judokit.android.ui.cardverification): instead of showing the issuer's page it
// completes the check through the stand-in JudoApiService at once, so it passes only when a test
// has set JudoApiServiceFactory.acceptPayments, and reports the outcome to the callback.
package com.talrono.judokit.android.ui.cardverification

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.talrono.judokit.android.api.JudoApiService
import com.talrono.judokit.android.api.model.response.CardVerificationResult
import com.talrono.judokit.android.api.model.response.JudoApiCallResult
import com.talrono.judokit.android.api.model.response.Receipt
import com.talrono.judokit.android.model.CardVerificationModel
import com.talrono.judokit.android.model.JudoPaymentResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface ThreeDSOneCompletionCallback {
    fun onSuccess(success: JudoPaymentResult)
    fun onFailure(error: JudoPaymentResult)
}

class ThreeDSOneCardVerificationDialogFragment(
    private val service: JudoApiService,
    private val model: CardVerificationModel,
    private val callback: ThreeDSOneCompletionCallback,
) : DialogFragment(), Callback<Any> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        service.complete3dSecure(model.receiptId, CardVerificationResult(model.md, "")).enqueue(this)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val receipt = (response.body() as? JudoApiCallResult.Success<*>)?.data as? Receipt
        if (receipt?.result == "Success") callback.onSuccess(JudoPaymentResult.Success(receipt))
        else callback.onFailure(JudoPaymentResult.Error(receipt?.message))
        dismissAllowingStateLoss()
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        callback.onFailure(JudoPaymentResult.Error(t.message))
        dismissAllowingStateLoss()
    }
}
