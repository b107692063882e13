/*
 * Runs the booking-rating screen. onStartView looks up the booking by the BOOKING_ID parameter and
 * shows an empty rating. setStarRating publishes the title, subtitle and chips of the chosen
 * option from SettingsManager.ratingOptions. When the RatingResponse arrives, success stores the
 * stars on the booking and opens a thank-you dialog whose confirm fires finishEvent; failure shows
 * a red message. Either way confirm is enabled again.
 */
package com.ralvirex.premiumapp3.viewmodels

import app.extensions.trigger

import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.zcars.oldham.R
import app.events.ActionBarEvent
import app.events.ConfirmDialogParams
import app.events.RatingResponse
import app.events.TitledMessage
import app.events.ResetSignal
import app.booking.BookingManager
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe

class RatingBookingViewModel : BaseViewModel(), LifecycleObserver {

    /**
     * One screen state: the star count plus the chips, name and description of the matching rating
     * option.
     */
    data class Rating(
        val rating: Int,
        val ratingChips: Array<String?>?,
        val ratingName: String,
        val ratingDescription: String?
    )

    val closeEvent = MutableLiveData<Unit>()
    val insetHeight = MutableLiveData<Int>()
    val finishEvent = MutableLiveData<Unit>()
    val confirmEnabled = MutableLiveData<Boolean>()
    val ratingState = MutableLiveData<Rating>()
    val ratingEnabled = MutableLiveData<Boolean>()
    val ratingTint = MutableLiveData<ColorStateList>()

    private var booking: BookingContent? = null
    @JvmField
    var starRating = 0

    @Subscribe
    fun handleEventInset(tick: ResetSignal?) {
        PresentationController.windowInsets?.let { windowInsets ->
            insetHeight.value = windowInsets.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleRatingResponse(bookingRatingResponse: RatingResponse) {
        confirmEnabled.value = true
        if (bookingRatingResponse.success) {
            // Writes the rating onto the in-memory booking only after the server reports success,
            // and does nothing when no booking was found.
            booking?.vendorRating = starRating
            ConfirmDialogParams(R.string.thank_you_feedback, R.string.thank_you_feedback_message,
                                purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
                                style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                                onConfirm = { finishEvent.trigger() })
        } else TitledMessage(R.string.rating_failed, R.string.rating_failed_message, R.color.red, 5000)
    }

    /**
     * Requires starRating of at least 1. For example, 3 stars reads ratingOptions[2].
     */
    fun getRatingChips() = SettingsManager.ratingOptions[starRating - 1].chips

    fun setStarRating(rating: Int) {
        // Choosing the same star count again publishes nothing.
        if (starRating == rating) return

        starRating = rating

        SettingsManager.apply {
            ratingState.value = Rating(
                rating, getRatingChips(),
                ratingOptions[starRating - 1].title,
                ratingOptions[starRating - 1].subtitle)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {

        booking = BookingManager.findBooking(parameters.getInt("BOOKING_ID"))

        ratingTint.value = SettingsManager.colourStateList
        // Shows the current stars with no chips and empty texts until a rating is chosen.
        ratingState.value = Rating(starRating, null, "", "")

        handleEventInset(null)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(isVisible = false)
    }
}
