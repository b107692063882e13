/*
 * Reports a tap on a payment method row by passing its content to the holder's adapter listener.
 */
package app.booking.adapters

import android.view.View
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent

class PaymentMethodClickListener(
    val holder: PaymentMethodsAdapter.PaymentMethodViewHolder, val content: GetPaymentMethodsContent
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.listener(content)
    }
}
