/*
 * Asks the user to confirm cancelling a booking. bindData decides whether the refund warning is
 * shown and picks the button texts and the lose-position notice from the booking's status and
 * pickup time. updateRefundWarning looks up the booking's payment method through SessionHandler
 * and runs again on each PaymentMethodsUpdatedEvent, so late payment data still updates the
 * warning. Confirm shows the waiting progress, starts AppCancelBooking for the booking id and
 * hides the dialog. Cancel or a root tap only hides it.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.booking.SessionHandler
import app.databinding.CancelBookingDialogBinding
import app.events.PaymentMethodsUpdatedEvent
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

class CancelBookingDialogFragment : CustomDialogFragment<CancelBookingDialogBinding>(), View.OnClickListener {
    /**
     * Nullable because the payment event can arrive before any bind, and both updateRefundWarning
     * and onClick check it.
     */
    var booking: BookingContent? = null

    override fun bindData(data: Any?): Boolean {
        if (data != null) {
            booking = data as BookingContent

            binding!!.mainHolder.visibility = View.VISIBLE

            binding!!.warningIcon.text = RalvirexIcons.Icon.aci_triangle.formattedName

            binding!!.cancelButton.setOnClickListener(this)
            binding!!.confirmButton.setOnClickListener(this)

            // Hidden first so that a warning shown by an earlier bind does not remain for a
            // booking that is not paid by card.
            binding!!.warningIcon.visibility = View.GONE
            binding!!.refundTextView.visibility = View.GONE

            val paymentMethod = booking!!.paymentMethod
            if (paymentMethod != null) {
                val paymentType = paymentMethod.paymentType

                // Only card payment types go on to the refund lookup. Every other type leaves the
                // warning hidden.
                if (paymentType != null && paymentType.isCard) {
                    updateRefundWarning()
                }
            }

            // Now plus 30 minutes is the threshold that separates far-off pre-bookings from near
            // ones.
            val inThirtyMins = Calendar.getInstance()

            inThirtyMins.add(Calendar.MINUTE, 30)

            // && binds tighter than ||, so Dispatched alone takes this branch. Otherwise the
            // booking must be a pre-booking whose pickup is after the threshold. Example: a
            // pre-booking 45 minutes away takes this branch, while one 20 minutes away and not
            // dispatched shows losePosition with the cancel_no and cancel_yes texts.
            if (booking!!.bookingStatus == BookingStatus.Dispatched || booking!!.isPreBook && booking!!.utcPickupDate.after(inThirtyMins)) {
                binding!!.losePosition.visibility = View.GONE
                binding!!.cancelButton.setText(R.string.booking_details_cancellation_no)
                binding!!.confirmButton.setText(R.string.booking_details_cancellation_yes)
            } else {
                binding!!.losePosition.visibility = View.VISIBLE
                binding!!.cancelButton.setText(R.string.cancel_no)
                binding!!.confirmButton.setText(R.string.cancel_yes)
            }
            binding!!.root.setOnClickListener(this)

            return true
        }

        return false
    }

    /**
     * Shows the refund warning only when the booking's payment method has card data paid Deferred
     * or PayOnBooking. It does nothing unless the dialog is bound.
     */
    fun updateRefundWarning() {
        // It does nothing when no binding or booking exists, for example when the event arrives
        // before onCreateView or bindData.
        if (binding != null) {
            val b = booking
            if (b != null) {
                // A null lookup result falls to the else branch and hides the warning.
                val paymentMethodsContent = SessionHandler.findPaymentMethodContent(b.paymentMethod)

                if (paymentMethodsContent != null && paymentMethodsContent.creditCardData != null &&
                        (paymentMethodsContent.creditCardData!!.paymentMethod == CreditCardData.PaymentMethod.Deferred ||
                                paymentMethodsContent.creditCardData!!.paymentMethod == CreditCardData.PaymentMethod.PayOnBooking)) {
                    binding!!.warningIcon.visibility = View.VISIBLE
                    binding!!.refundTextView.visibility = View.VISIBLE
                } else {
                    binding!!.warningIcon.visibility = View.GONE
                    binding!!.refundTextView.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Called through the subscriber registration made in the base onCreate.
     */
    @Subscribe
    fun handlePaymentMethodsUpdated(e: PaymentMethodsUpdatedEvent) {
        updateRefundWarning()
    }

    override fun onClick(v: View) {
        if (binding != null && booking != null) {
            if (v == binding!!.confirmButton) {
                val id = booking!!.bookingId

                // The waiting progress is shown before the cancellation starts, and the dialog
                // hides right away without waiting for the result.
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

                AppCancelBooking.perform(id)

                hide()
            } else if (v == binding!!.root || v == binding!!.cancelButton) {
                hide()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cancel_booking_dialog, container, false)

        // Fails the same way as a generated view binding when the layout lacks a required view
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val cancelButton = view.findViewById<TextView>(R.id.cancelButton) ?: missingView(R.id.cancelButton)
        val confirmButton = view.findViewById<TextView>(R.id.confirmButton) ?: missingView(R.id.confirmButton)
        val losePosition = view.findViewById<TextView>(R.id.losePosition) ?: missingView(R.id.losePosition)
        val mainHolder = view.findViewById<CardView>(R.id.mainHolder) ?: missingView(R.id.mainHolder)
        val refundTextView = view.findViewById<TextView>(R.id.refundTextView) ?: missingView(R.id.refundTextView)
        val warningIcon = view.findViewById<IconicsTextView>(R.id.warningIcon) ?: missingView(R.id.warningIcon)

        // Arguments must follow the binding constructor's order, and the layout's root must be a
        // FrameLayout.
        binding = CancelBookingDialogBinding(view as FrameLayout, cancelButton, confirmButton, losePosition,
                mainHolder, refundTextView, warningIcon)
        return binding!!.root
    }
}
