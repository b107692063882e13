/*
 * Handles the Retrofit response of a Judo payment call. A network failure or a non-Success result
 * goes to handleFailedTransaction. A successful receipt that needs 3-D Secure opens the
 * verification dialog, and ThreeDSCompletionHandler continues from there. Any other success starts
 * the transaction status check.
 */
package app.booking

import app.events.StateChangedEvent
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.talrono.judokit.android.api.JudoApiService
import com.talrono.judokit.android.api.model.response.JudoApiCallResult
import com.talrono.judokit.android.api.model.response.Receipt
import com.talrono.judokit.android.api.model.response.toCardVerificationModel
import com.talrono.judokit.android.ui.cardverification.ThreeDSOneCardVerificationDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JudoReceiptCallback(val judoApiService: JudoApiService) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        PlaceBookingController.instance.handleFailedTransaction()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // A null body is not a Success, so it falls through to the failed-transaction branch.
        val apiResult = response.body() as JudoApiCallResult<*>?
        if(apiResult is JudoApiCallResult.Success<*>){
            val receipt = apiResult.data as Receipt?
            if(receipt?.is3dSecureRequired() == true){
                ThreeDSOneCardVerificationDialogFragment(
                    judoApiService,
                    receipt.toCardVerificationModel(),
                    ThreeDSCompletionHandler()
                ).show(
                    PresentationController.activity.supportFragmentManager,
                    "JUDO_THREE_DS_ONE_DIALOG_FRAGMENT"
                )
                // The booking state moves to the 3DS purchase state only after the dialog is
                // shown, and then a StateChangedEvent is constructed.
                PlaceBookingController.bookingState = PlaceBookingController.BookingState.AppInitiatedPurchase3DS
                StateChangedEvent()
            }else{
                PlaceBookingController.instance.startTransactionStatusCheck()
            }
        }else {
            PlaceBookingController.instance.handleFailedTransaction()
        }
    }
}
