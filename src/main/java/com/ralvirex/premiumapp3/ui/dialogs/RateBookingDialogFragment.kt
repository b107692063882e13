package com.ralvirex.premiumapp3.ui.dialogs

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

import app.core.base.ui.dialogs.ShowDialogRunnable
import app.booking.AppPreferences2
import app.booking.SettingsManager
import app.databinding.RateBookingDialogBinding
import app.events.CarBitmapEvent

import m0.c.a.l

/**
 * The dialog fragment asking the user to rate their booking or proceed to the full rating screen.
 *
 * When loyalty is enabled and the booking earned a reward, the accumulated reward is shown as well.
 */
class RateBookingDialogFragment : CustomDialogFragment<RateBookingDialogBinding?>(), View.OnClickListener {

    /**
     * Holds the booking data used to populate the dialog's rewards and vehicle details.
     */
    var booking: BookingContent? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bindData dereferences binding with !!, so it must run after this inflation.
        binding = RateBookingDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun bindData(data: Any?): Boolean {
        // Null data returns false before the show is posted, so the dialog is never displayed.
        if (data == null)
            return false

        // Throws ClassCastException if data is anything other than a BookingContent.
        booking = data as BookingContent

        val bind = binding!!

        booking?.let { booking ->

            if (SettingsManager.isLoyaltyEnabled && booking.loyaltyReward > 0.0) {

                bind.rateBookingDialogRewardsContainer.visibility = View.VISIBLE

                // Tint the gift icon using the loyalty colour
                bind.rateBookingDialogGift.imageTintList = ColorStateList.valueOf(SettingsManager.loyaltyColour2)

                // Format the reward amount (either currency or points) depending on scheme type
                val reward: String = if (booking.isLoyaltySchemeCash)
                    Utility.formatCurrency(SettingsManager.defaultCurrency, booking.loyaltyReward)
                else {
                    // Exactly 1.0 takes the singular string. Values such as 1.5 or 2.0 go through
                    // the decimal format into the plural string.
                    if (booking.loyaltyReward == 1.00)
                        getString(R.string.reward_one_pt)
                    else
                        getString(
                            R.string.reward_any_pts, Utility.getDecimalFormat().format(
                                booking.loyaltyReward
                            )
                        )
                }

                // Html.fromHtml lets markup in the resource string render as styled text.
                bind.rateBookingDialogRewardTxt.text = Html.fromHtml(getString(R.string.reward_you_have_accumulated, reward))
            }

            // A cached bitmap is shown at once. Otherwise a load is started, and onBitmapLoaded
            // fills the image in when the event arrives.
            if (booking.vehicleDetails?.vehicleCallSign != null) {
                val bitmap = ImageController.getBookingImage(booking)

                if (bitmap != null) {
                    bind.driverImageLoading.visibility = View.GONE
                    bind.driverImage.visibility = View.VISIBLE
                    bind.driverImage.setImageBitmap(bitmap)
                } else
                    ImageController.loadBookingImage(
                        booking.bookingId,
                        booking.vehicleDetails.vehicleCallSign!!
                    )
            }

            bind.mainHolder.visibility = View.VISIBLE
            bind.titleTextView.text = getString(R.string.how_did_do, booking.vehicleDetails.driverForename)
        }

        // Posted to the current looper, so the show runs after bindData returns and the listeners
        // below are set.
        Handler().post(ShowDialogRunnable(this))

        bind.confirmButton.setOnClickListener(this)
        bind.close.setOnClickListener(this)
        // A tap on the background dismisses the dialog the same way as close.
        bind.root.setOnClickListener(this)

        return true
    }

    /**
     * Listens for the asynchronous delivery of a vehicle image. If this dialog is shown
     * and the image for the booking is available, it updates the driver image.
     */
    @l
    fun onBitmapLoaded(event: CarBitmapEvent) {

        // Any image event re-reads the cache for this booking. Events that arrive while the dialog
        // is not shown are ignored.
        if (isShown && booking?.vehicleDetails?.vehicleCallSign != null) {
            val bitmap = ImageController.getBookingImage(booking!!)

            if (bitmap != null) {
                binding!!.driverImageLoading.visibility = View.GONE
                binding!!.driverImage.visibility = View.VISIBLE
                binding!!.driverImage.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Handles clicks.
     * "Confirm" redirects to the full Rate Booking screen.
     * "Close" and the background hide the dialog.
     */
    override fun onClick(view: View) {

        binding?.let { bind ->
            when (view) {
                bind.confirmButton -> {

                    // Route passenger to the rate booking screen for the booking
                    val args = Bundle().apply { putInt("BOOKING_ID", booking!!.bookingId) }
                    // Passes the booking id under the "BOOKING_ID" key.
                    PresentationController.showFragment(RateBookingFragment(), "RateBookingFragment", args)

                    // Confirm also closes through hide(), so this booking is marked as prompted on
                    // every exit path.
                    hide()
                }

                bind.close, bind.root -> hide()
            }
        }
    }

    /**
     * Overrides hide() to record that this booking has been prompted for a rating.
     */
    override fun hide() {
        // Needs booking to have been set by bindData. hide() before a successful bind throws here.
        AppPreferences2.setRatingPrompted(booking!!.bookingId)
        super.hide()
    }
}
