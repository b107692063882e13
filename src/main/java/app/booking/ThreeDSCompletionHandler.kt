/*
 * Receives the result of the 3-D Secure One verification dialog and routes it into the booking
 * flow: failures go to handleFailedTransaction, and successes start the transaction status check.
 */
package app.booking

import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.ui.cardverification.ThreeDSOneCompletionCallback

internal class ThreeDSCompletionHandler : ThreeDSOneCompletionCallback {
    override fun onFailure(error: JudoPaymentResult) {
        PlaceBookingController.instance.handleFailedTransaction()
    }

    override fun onSuccess(success: JudoPaymentResult) {
        PlaceBookingController.instance.startTransactionStatusCheck()
    }
}
