/*
 * Handles a menu choice on a swiped payment method row: choice 1 makes the method the default and
 * choice 2 tries to remove it. Whether removal is allowed depends on the payment type's ordinal.
 * Removable types leave the list at once and come back if the user cancels, while the others get
 * an explanatory message.
 */
package com.ralvirex.premiumapp3.ui.adapters

import app.booking.adapters.PaymentMethodsAdapter
import app.databinding.SwipeLayoutBinding
import app.events.ConfirmDialogParams
import app.events.TitledMessage
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.zcars.oldham.R

class PaymentMethodMenuAction(private val progressController: SwipeLayoutBinding, private val adapterHolder: PaymentMethodsAdapter.PaymentMethodViewHolder, private val paymentMethodContent: GetPaymentMethodsContent) : (Int) -> Unit {

	override fun invoke(p1: Int) {
		when (p1) {
			// Shows the waiting indicator, starts the default-method request and settles the swipe
			// layout without waiting for the result.
			1 -> {
				EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
				SetDefaultPaymentMethod.perform(paymentMethodContent.paymentMethod)
				progressController.root.settle()
			}
			2 -> when (paymentMethodContent.paymentMethod.paymentType.ordinal) {
				2, 3, 4 -> {
					// The index is read before removal so that notifyItemRemoved and the cancel
					// path both use the row's original position.
					val index = adapterHolder.adapter.paymentMethods.indexOf(paymentMethodContent)
					adapterHolder.adapter.paymentMethods.remove(paymentMethodContent)
					adapterHolder.adapter.notifyItemRemoved(index)

					// Deletion runs only on confirm. On cancel, the item goes back at the saved
					// index and the adapter is told of the insertion.
					ConfirmDialogParams(
							title = R.string.payment_remove_payment,
							message = R.string.payment_query_remove_payment,
							confirmString = R.string.payment_remove_yes,
							cancelString = R.string.payment_remove_no,
							style = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
							onConfirm = { DeletePaymentMethod.perform(paymentMethodContent.paymentMethod) },
							onCancel = {
								adapterHolder.adapter.paymentMethods.add(index, paymentMethodContent)
								adapterHolder.adapter.notifyItemInserted(index)
							}
					)
				}
				// Types that can't be removed settle the swipe layout and show a message giving
				// the reason. Ordinals not listed here do nothing.
				1 -> {
					progressController.root.settle()
					TitledMessage(R.string.payment_remove_payment, R.string.payment_remove_cannot_remove_pay_in_taxi, R.color.pickup_colour, 5000)
				}

				5, 6 -> {
					progressController.root.settle()
					TitledMessage(R.string.payment_remove_payment, R.string.payment_remove_cannot_remove_purse_account, R.color.pickup_colour, 5000)
				}

				8 -> {
					progressController.root.settle()
					TitledMessage(R.string.payment_remove_payment, R.string.payment_remove_cannot_remove_google_pay, R.color.pickup_colour, 5000)
				}

			}
		}
	}
}
