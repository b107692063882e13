/*
 * Shows one booking, identified by an argument, as a read-only confirmation screen and keeps it up
 * to date while it is open. showBooking creates the fragment and stores the booking id, flags and
 * back-stack tag as arguments. Every later lookup goes through currentBooking, which resolves that
 * id in BookingManager only while the view binding exists. onViewCreated fills the views through
 * updateBookingViews, which also starts a confirmed-route lookup, and starts a two-minute refresh
 * loop on TrackingHandler; for travel accounts it also requests vehicle specifications that come
 * back as events. Event-bus handlers either redraw the views or, once the booking is no longer
 * ongoing, play a GIF and then hand over to the booking screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.CalendarContract
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyAnimatorListener
import app.animation.SkeletonHideListener
import app.animation.TextShowListener
import app.booking.screen.BaseFragment
import app.databinding.RelativeFormBinding
import app.events.ActionBarEvent
import app.events.BookingCancelledEvent
import app.events.BookingSelection
import app.events.CapSpecError
import app.events.CapSpecSuccess
import app.events.ConfirmDialogParams
import app.events.EventEnvelope
import app.events.GoogleRouteResponse
import app.events.IdleSignal
import app.events.NavigationFabEvent
import app.events.PaymentMethodsUpdatedEvent
import app.events.ResetSignal
import app.events.TitledMessage
import app.booking.BookingManager
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.CheckRouteCache
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.ReleaseBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PricingMethod
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zcars.oldham.R
import common.extensions.formatDate
import common.extensions.formatTime
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class BookingConfirmationFragment : BaseFragment<RelativeFormBinding>(), View.OnClickListener {
    /**
     * Read from the SHOW_NEW argument in onCreate and applied in onViewCreated, where it decides
     * whether the new-booking card (scrollCard) is visible.
     */
    var showNew = false
    /**
     * Stays null until a confirmed-route response arrives; until then the calendar event built in
     * onClick has no end time. It holds whole minutes, truncated by integer division.
     */
    var routeDurationMinutes: Long? = null
    /**
     * Guards playSuccessAnimation so the GIF sequence starts at most once per fragment instance,
     * even when several status events arrive for the same booking.
     */
    var animationStarted = false
    /**
     * Set once the vehicle specification lookup has written a name, so a later updateBookingViews
     * run does not overwrite it with the booking's own specification name.
     */
    var vehicleNameSet = false

    /**
     * Built together with the fragment, so its messages run on the looper of the thread that
     * constructed the fragment. Polling is started in onViewCreated and cancelled in
     * onDestroyView.
     */
    val trackingHandler = TrackingHandler()

    /**
     * Same string as the fragment tag passed to showFragment in showBooking and looked up by
     * isShowing.
     */
    override fun getScreenName(): String =
        "BookingConfirmationFragment"

    override fun onBackPressed() {
        if (isVisible) // Back should only be handled if visible
        {
            // Pops back to the tag given to showBooking. The argument must be present, because the
            // non-null assertion throws otherwise. handleBookingCancellation also reaches this
            // path.
            PresentationController.popBackStack(argsOrEmpty.getString(POP_TO_TAG)!!)
        }
    }

    /**
     * Enter and reenter share one set, and exit and return share another. The bottom buttons slide
     * from the bottom edge and the header and scroll area slide from the top. Entering waits 350
     * ms and then decelerates over 350 ms; leaving starts at once and accelerates over 350 ms.
     */
    override fun setupTransitions() {
        val enterTransition = TransitionSet()
        val enterSlide = Slide(Gravity.BOTTOM)
        enterSlide.addTarget(R.id.callTaxiBtn)
        enterSlide.addTarget(R.id.cancel)
        enterSlide.addTarget(R.id.newBookingBtn)
        enterSlide.startDelay = 350
        enterSlide.duration = 350
        enterSlide.interpolator = DecelerateInterpolator()
        enterTransition.addTransition(enterSlide)

        val enterFade = Slide(Gravity.TOP)
        enterFade.addTarget(R.id.txtConfirmTitleText)
        enterFade.addTarget(R.id.bookingRef)
        enterFade.addTarget(R.id.bookingRefValue)
        enterFade.addTarget(R.id.scrollView)
        enterFade.startDelay = 350
        enterFade.duration = 350
        enterFade.interpolator = DecelerateInterpolator()
        enterTransition.addTransition(enterFade)

        setEnterTransition(enterTransition)
        setReenterTransition(enterTransition)

        val exitTransition = TransitionSet()
        val exitSlide = Slide(Gravity.BOTTOM)
        exitSlide.addTarget(R.id.callTaxiBtn)
        exitSlide.addTarget(R.id.cancel)
        exitSlide.addTarget(R.id.newBookingBtn)
        exitSlide.duration = 350
        exitSlide.interpolator = AccelerateInterpolator()
        exitTransition.addTransition(exitSlide)

        val exitFade = Slide(Gravity.TOP)
        exitFade.addTarget(R.id.txtConfirmTitleText)
        exitFade.addTarget(R.id.bookingRef)
        exitFade.addTarget(R.id.bookingRefValue)
        exitFade.addTarget(R.id.scrollView)
        exitFade.duration = 350
        exitFade.interpolator = AccelerateInterpolator()
        exitTransition.addTransition(exitFade)

        setExitTransition(exitTransition)
        setReturnTransition(exitTransition)

        // The ASAP description is added after the sets were handed to the fragment. It still takes
        // effect, because the sets hold these same Slide instances.
        if (argsOrEmpty.getBoolean(ASAP_BOOKING, false)) {
            enterFade.addTarget(R.id.confirmAsapDescription)
            exitFade.addTarget(R.id.confirmAsapDescription)
        }
    }

    /**
     * Returns null once the binding is gone, so the event handlers and onClick that depend on it
     * do nothing after the view is destroyed. The booking is looked up fresh in BookingManager on
     * every call, so each caller sees its latest state.
     */
    fun currentBooking(): BookingContent? {
        return if (binding != null) BookingManager.findBooking(bookingIdArgument()) else null
    }

    fun bookingIdArgument(): Int {
        // getInt yields 0 when the argument is missing.
        return argsOrEmpty.getInt(BOOKING_ID)
    }

    /**
     * Chooses between a one-time GIF hand-over and opening the booking screen at once. When
     * BookingManager.isInactive and booking.isActive both hold, the first call fades in and starts
     * the GIF, and later calls under the same condition do nothing. In every other case the
     * booking screen opens immediately, on each call.
     */
    fun playSuccessAnimation(booking: BookingContent) {
        if (BookingManager.isInactive(booking) && booking.isActive) {
            if (animationStarted == false) {
                animationStarted = true

                try {
                    // Cleared so that leaving for the booking screen after the GIF does not also
                    // play the slide-out transitions.
                    exitTransition = null
                    returnTransition = null

                    // Fade in the gif view
                    ObjectAnimator.ofFloat(binding!!.gifImage, View.ALPHA, 0f, 1f).apply {
                        duration = 250
                        addListener(object : EmptyAnimatorListener() {
                            override fun onAnimationStart(animation: Animator) {
                                binding!!.gifImage.apply {
                                    visibility = View.VISIBLE
                                }

                                // Runs when the fade begins, so the action bar switches to
                                // NavigationMode.NONE as the GIF becomes visible.
                                EVENT_SET_ACTION_BAR_TITLE(
                                    false,
                                    EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                                )
                            }
                        })
                    }.start()

                    // Start the loop, when finished show the booking screen
                    (binding!!.gifImage.drawable as GifDrawable).apply {
                        // LoopCompleteListener opens the booking screen once a loop completes, so
                        // navigation waits for the GIF instead of happening here.
                        addAnimationListener(LoopCompleteListener(this, booking))
                        start()
                    }

                } catch (e: Exception) {
                    // Any exception while setting up the animation skips straight to the booking
                    // screen, for example a drawable that is not a GifDrawable or a missing
                    // binding. animationStarted stays true, so the animation is not attempted
                    // again.
                    PresentationController.openBookingScreen(
                        booking,
                        argsOrEmpty.getString(POP_TO_TAG)!!
                    )
                }
            }
        } else {
            PresentationController.openBookingScreen(
                booking,
                argsOrEmpty.getString(POP_TO_TAG)!!
            )
        }
    }

    /**
     * Called from onViewCreated and whenever a status or payment-methods event arrives, so each
     * run rewrites the views from the current booking. It returns without changes when the binding
     * is gone. It also starts the confirmed-route lookup whose result handleGoogleRouteResponse
     * stores for the calendar end time.
     */
    fun updateBookingViews() {
        // Update all views from the stored booking object

        val booking = currentBooking() ?: return
        // For ASAP bookings, the title and footer are swapped further down, and the time row, date
        // row and calendar button are hidden.
        val isAsapBooking = argsOrEmpty.getBoolean(ASAP_BOOKING, false)

        if (booking.hasDestination()) {
            val pickup = booking.fromAddressLatLng
            val destination = booking.toAddressLatLng
            val via1 = booking.via1AddressLatLng
            val via2 = booking.via2AddressLatLng
            // Via points may be null and are passed through as they are; only the pickup and
            // destination coordinates are required for a lookup.
            if (pickup != null && destination != null) {
                // Both BookingManager route tasks are cancelled before the new lookup is stored as
                // activeRouteTask, so a repeated refresh replaces the pending lookup instead of
                // adding another.
                BookingManager.confirmedRouteTask?.cancel(true)
                BookingManager.activeRouteTask?.cancel(true)
                BookingManager.activeRouteTask =
                    CheckRouteCache.perform(
                        pickup,
                        via1,
                        via2,
                        destination,
                        GetGoogleRoute.RouteType.CONFIRMED
                    )
            }
        }

        binding!!.apply {
            val pickupDate = booking.pickupDate
            val vehicleSpec = booking.vehicleSpecification

            footerIcon.text = RalvirexIcons.Icon.aci_cancel.formattedName
            actionIcon.text = RalvirexIcons.Icon.aci_phone.formattedName
            scrollIcon.text = RalvirexIcons.Icon.aci_plus.formattedName

            scrollCard.setCardBackgroundColor(SettingsManager.secondaryColour)

            actionButton.apply {
                // Underline the text
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // The underline flag is OR-ed in so that paint flags already on the view are kept.
                setOnClickListener(this@BookingConfirmationFragment)
            }

            footerFrame.setOnClickListener(this@BookingConfirmationFragment)
            scrollCard.setOnClickListener(this@BookingConfirmationFragment)
            actionCard.setOnClickListener(this@BookingConfirmationFragment)
            scrollText.setOnClickListener(this@BookingConfirmationFragment)

            lowerSectionB.apply {
                icon.text = RalvirexIcons.Icon.aci_vehicle.formattedName

                // A name already written by handleGetCapVehicleSpecificationsSuccess wins over the
                // booking's specification name.
                if (!vehicleNameSet) {
                    text.text = vehicleSpec.name
                }

            }

            lowerSectionA.apply {
                icon.text = RalvirexIcons.Icon.aci_time.formattedName
                text.text = formatTime(pickupDate, null)
            }

            if (booking.showDeferredWarning()) {
                bodyCard.visibility = View.VISIBLE
                // The warning subtitle embeds the pre-authorised price through the string's format
                // argument.
                subtitleText.text = getString(
                    R.string.warning_Text_Title,
                    booking.formattedPreAuthPrice
                )
                titleText.text = SettingsManager.deferredWarningText
            }

            // Build view for payment method
            val payment = booking.paymentMethod
            val paymentType = payment?.paymentType

            scrollSectionA.apply {
                // A credit card uses the brand icon from cardType when it is known and falls back
                // to the generic payment icon. Google Pay swaps the text icon for a dedicated
                // image view. Any other type, including null, uses the generic icon.
                when (paymentType) {
                    PaymentMethod.PaymentType.CREDIT_CARD -> icon.text =
                        booking.cardType?.let { Utility.getCardTypeIcon(it) }
                            ?: Utility.getPaymentTypeIcon(paymentType)
                    PaymentMethod.PaymentType.GOOGLE_PAY -> {
                        icon.visibility = View.GONE
                        googlePayIcon.visibility = View.VISIBLE
                    }
                    else -> icon.text = Utility.getPaymentTypeIcon(paymentType)
                }
            }

            // A card without its last four digits falls back to a generic card label. A null or
            // unlisted payment type reads as pay_in_taxi_title.
            scrollSectionA.text.text = when (paymentType) {
                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    booking.cardLastFour?.let {
                        getString(
                            R.string.booking_card,
                            Utility.formatCardNumber(it)
                        )
                    }
                        ?: getString(R.string.booking_screen_card)
                }
                PaymentMethod.PaymentType.PAYPAL -> booking.paymentAccount
                PaymentMethod.PaymentType.APPLE_PAY -> getString(R.string.apple_pay_title)
                PaymentMethod.PaymentType.GOOGLE_PAY -> getString(R.string.google_pay_title)
                else -> getString(R.string.pay_in_taxi_title)
            }

            // Build view for price/loyalty
            val pricing = SettingsManager.getDisplayPrices(
                booking.pricingMethod == PricingMethod.FIXED,
                booking.currency,
                booking.displayPrice
            )

            // pricing.first is the price shown struck through when an original price exists, and
            // pricing.second is shown in sectionA. With loyalty, the row gets the gift icon in the
            // loyalty colour plus the gradient divider. Without loyalty, it gets only the promo
            // icon and the strike-through.
            if (booking.displayPrice.originalPrice != null &&
                booking.hasLoyalty()
            ) {

                scrollSectionB.apply {
                    icon.text = RalvirexIcons.Icon.aci_gift.formattedName

                    icon.setTextColor(SettingsManager.loyaltyColour2)

                    text.apply {
                        text = pricing.first
                        // Strike through this text
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }

                // Show the rewards gradient
                divider.apply {
                    // The gradient's corner radius is the header card radius plus a dimension; for
                    // example, 16 px plus 8 px gives 24 px.
                    setBackground(
                        ImageController.createRoundedGradient(
                            headerCard.radius +
                                    resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius)
                        )
                    )

                    visibility = View.VISIBLE
                }

            } else if (booking.displayPrice.originalPrice != null) {
                scrollSectionB.apply {
                    icon.text = RalvirexIcons.Icon.aci_promo.formattedName
                    text.apply {
                        // Strike through this text
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        text = pricing.first
                    }
                }
            }

            // Build view for pickup info
            scrollInfo.apply {
                // Every address row here is display-only. The editing, reordering, via add/remove
                // and selection controls the row layout carries are hidden, and the text
                // background is removed.
                titleText.setText(R.string.pickup_title)
                txtAddress.setText(booking.fromAddress.addressLines)
                txtAddress.background = null
                txtAddress.visibility = View.VISIBLE

                editAddress.visibility = View.GONE
                moveIcon.visibility = View.GONE
                moveDiv.visibility = View.GONE
                removeViaIcon.visibility = View.GONE
                addViaIcon.visibility = View.GONE
                selected.visibility = View.GONE
            }

            // Build view for via 1 info
            lowerInfoA.apply {
                titleText.setText(R.string.via_title)
                txtAddress.visibility = View.VISIBLE
                txtAddress.background = null
                editAddress.visibility = View.GONE
                moveIcon.visibility = View.GONE
                moveDiv.visibility = View.GONE
                removeViaIcon.visibility = View.GONE
                addViaIcon.visibility = View.GONE
                selected.visibility = View.GONE

                // A missing via point hides the whole row rather than showing an empty address.
                if (booking.hasVia1()) {
                    txtAddress.setText(booking.via1Address.addressLines)
                } else {
                    root.visibility = View.GONE
                }
            }

            // Build view for via 2 info
            lowerInfoB.apply {
                titleText.setText(R.string.via_title)
                txtAddress.visibility = View.VISIBLE
                txtAddress.background = null
                editAddress.visibility = View.GONE
                moveIcon.visibility = View.GONE
                moveDiv.visibility = View.GONE
                removeViaIcon.visibility = View.GONE
                addViaIcon.visibility = View.GONE
                selected.visibility = View.GONE

                if (booking.hasVia2()) {
                    txtAddress.setText(booking.via2Address.addressLines)
                } else {
                    root.visibility = View.GONE
                }
            }

            // Build view for destination info
            sectionAInfo.apply {
                titleText.setText(R.string.dropoff_title)

                txtAddress.visibility = View.VISIBLE
                txtAddress.background = null
                editAddress.visibility = View.GONE
                moveIcon.visibility = View.GONE
                moveDiv.visibility = View.GONE
                removeViaIcon.visibility = View.GONE
                addViaIcon.visibility = View.GONE
                selected.visibility = View.GONE
                // Unlike the via rows, a booking without a destination keeps this row and shows
                // the as-directed text instead.
                if (booking.hasDestination()) {
                    txtAddress.setText(booking.toAddress.addressLines)
                } else {
                    txtAddress.setText(R.string.booking_list_screen_as_directed)
                }
            }

            // While authorisation is pending, the reference caption and hint are hidden. Otherwise
            // the hint shows the trimmed short authorisation reference.
            if (booking.isPendingAuthorisation) {
                caption.visibility = View.GONE
                hint.visibility = View.GONE
            } else {
                hint.text = getString(
                    R.string.ref_value,
                    booking.authorizationReferenceShort.trim()
                )
            }

            // Display the vendor information unless the booking belongs to the excluded vendor
            if ("71948" != booking.vendorId) {
                // Reached whenever vendorId differs from the literal above, including when
                // vendorId is null, since != with a null operand simply compares unequal.
                lowerSubtitle.text = booking.vendorName
                scrollLayout.visibility = View.VISIBLE
            } else {
                scrollLayout.visibility = View.GONE
            }

            val pickupMessage = booking.pickupMessage

            // The message needs to be non-null and non-empty. Its label is shown only when it is
            // also non-null and non-empty.
            if (!pickupMessage.isNullOrEmpty()) {
                booking.pickupMessageLabel?.let {
                    if (it.isNotEmpty()) {
                        sectionSubtitle.apply {
                            visibility = View.VISIBLE
                            text = booking.pickupMessageLabel
                        }
                    }
                }

                sectionCard.setCardBackgroundColor(SettingsManager.primaryColour)
                sectionCard.visibility = View.VISIBLE

                sectionTitle.text = booking.pickupMessage

                // Only flight bookings with a pickup message show scrollText, whose click calls
                // ReleaseBooking in onClick.
                if (booking.isFlight) {
                    scrollText.visibility = View.VISIBLE
                }
            }

            sectionAInfo.apply {
                dottedLine.visibility = View.GONE
                div.visibility = View.GONE
            }

            if (isAsapBooking) {
                lowerTitle.text = getString(R.string.confirm_asap_screen_title)
                footerText.text =
                    getString(
                        if (booking.isTravelAccount && booking.isPendingAuthorisation) {
                            R.string.confirm_screen_asap_will_find_driver
                        } else {
                            R.string.confirm_asap_screen_description
                        }
                    )
                footerText.visibility = View.VISIBLE
                headerLayout.visibility = View.VISIBLE

                actionButton.visibility = View.GONE
                lowerSectionA.root.visibility = View.GONE
                sectionB.root.visibility = View.GONE
            }

            // Filled even for ASAP bookings, where the row was hidden just above.
            sectionB.apply {
                icon.text = RalvirexIcons.Icon.aci_calendar.formattedName
                text.text = formatDate(pickupDate, null)
            }

            sectionA.apply {
                icon.text = RalvirexIcons.Icon.aci_tag.formattedName
                text.text = pricing.second
                // The price row is visible only when SettingsManager allows the booking's payment
                // method, and it is re-evaluated on every refresh.
                root.setVisibility(if (SettingsManager.isPaymentMethodAllowed(booking.paymentMethod)) View.VISIBLE else View.GONE)
            }
        }
    }

    /*
     *   Event handlers
     */

    @Subscribe
    fun checkBookingStatus(eventResponse: BookingSelection) {
        // If no booking is found, because the view is gone or the id is unknown, the event is
        // ignored.
        val booking = currentBooking()

        if (booking != null && eventResponse.bookingId == booking.bookingId) {
            // Once the booking is no longer ongoing, control passes to playSuccessAnimation;
            // otherwise the views are redrawn. handleUserEventMessage follows the same rule.
            if (BookingManager.isOngoing(booking) == false) {
                playSuccessAnimation(booking)
            } else {
                updateBookingViews()
            }
        }
    }

    @Subscribe
    fun handleBookingCancellation(event: BookingCancelledEvent?) {
        // Reacts to every cancellation event without checking which booking it concerns;
        // onBackPressed only pops when this fragment is visible.
        onBackPressed()
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        // Pads the top of the detail layout by the system window inset. It is skipped until both
        // the binding and the insets exist, and onViewCreated calls it with a null event.
        if (binding == null || PresentationController.windowInsets == null) {
            return
        }

        binding!!.detailLayout.setPadding(
            0,
            PresentationController.windowInsets!!.systemWindowInsetTop,
            0,
            0
        )
    }

    @Subscribe
    fun handleGetCapVehicleSpecificationsError(
        vehicleSpecificationsError: CapSpecError
    ) {
        // On error the name is not changed: the text that updateBookingViews already wrote is
        // revealed. The binding must exist, because it is dereferenced without a check.
        val skeletonViews = arrayListOf(binding!!.lowerSectionB.text)
        val loaderViews = arrayListOf(binding!!.lowerSectionB.bookingDetailLoader)

        AnimatorSet().apply {
            // AnimatorSet's duration applies to each child, so the loader fades out over 350 ms,
            // then the text fades in over 350 ms, 700 ms in total.
            duration = 350
            playSequentially(
                ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = AccelerateInterpolator()
                    addUpdateListener { animator ->
                        loaderViews.forEach { it.alpha = animator.animatedValue as Float }
                    }
                    addListener(
                        SkeletonHideListener(loaderViews)
                    )
                },
                ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animator ->
                        skeletonViews.forEach { it.alpha = animator.animatedValue as Float }
                    }
                    addListener(
                        TextShowListener(skeletonViews)
                    )
                }
            )
            start()
        }
    }

    @Subscribe
    fun handleGetCapVehicleSpecificationsSuccess(
        vehicleSpecificationsSuccess: CapSpecSuccess
    ) {
        val booking = currentBooking()
        if (booking != null) {
            // The name is written only when VehicleController has the specification and its name
            // is non-null. The reveal animation below runs in either case.
            VehicleController.getVehicleSpecification(booking.vehicleSpecification.id)
                ?.let {
                    it.name?.let { value ->
                        binding!!.lowerSectionB.text.text = value
                        // Stops later updateBookingViews runs from replacing this name.
                        vehicleNameSet = true
                    }
                }
        }

        // Same loader-to-text reveal as the error handler: two 350 ms steps played one after the
        // other.
        val skeletonViews = arrayListOf(binding!!.lowerSectionB.text)
        val loaderViews = arrayListOf(binding!!.lowerSectionB.bookingDetailLoader)

        AnimatorSet().apply {
            duration = 350
            playSequentially(
                ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = AccelerateInterpolator()
                    addUpdateListener { animator ->
                        loaderViews.forEach { it.alpha = animator.animatedValue as Float }
                    }
                    addListener(
                        SkeletonHideListener(loaderViews)
                    )
                },
                ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animator ->
                        skeletonViews.forEach { it.alpha = animator.animatedValue as Float }
                    }
                    addListener(
                        TextShowListener(skeletonViews)
                    )
                }
            )
            start()
        }
    }

    @Subscribe
    fun handleGoogleRouteResponse(response: GoogleRouteResponse) {
        if (response.route.routeType.isConfirmed) {
            // Only confirmed-route responses are stored, without checking which booking requested
            // them. Integer division truncates; for example, 1,799 s becomes 29 minutes.
            routeDurationMinutes = response.route.durationInSeconds / 60
        }
    }

    @Subscribe
    fun handlePaymentMethodsUpdated(event: PaymentMethodsUpdatedEvent) {
        // Redraws so the payment rows and the isPaymentMethodAllowed check reflect the new
        // methods.
        updateBookingViews()
    }

    @Subscribe
    fun handleReleaseBookingResponse(eventResponse: IdleSignal?) {
        ConfirmDialogParams(
            title = R.string.booking_details_released,
            message = R.string.booking_details_released_message,
            style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
            purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM
        )
    }

    @Subscribe
    fun handleUserEventMessage(eventMessage: EventEnvelope) {
        // Same rule as checkBookingStatus, but the booking id comes from the envelope's inner
        // event.
        val booking = currentBooking()

        // Is the event for the current booking?
        if (booking != null && eventMessage.event.bookingId == booking.bookingId) {
            if (BookingManager.isOngoing(booking) == false) {
                playSuccessAnimation(booking)
            } else {
                updateBookingViews()
            }
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // Clicks are ignored when there is no booking. Each branch compares the clicked view by
        // identity against the bound views.
        val booking = currentBooking()

        if (booking != null) {
            if (v === binding!!.footerFrame) {
                // The cancel dialog is found by id with a nullable cast, so if it is absent the
                // click does nothing.
                ApplicationInstance.logMessage("Show: CancelBookingDialogFragment")
                // Invoke the DialogFragment to cancel the booking
                (PresentationController.activity.supportFragmentManager.findFragmentById(R.id.cancelBookingDialogFragment) as CancelBookingDialogFragment?)?.show(
                    booking
                )
            } else if (v === binding!!.actionCard) {
                // This cast is non-nullable, so the call dialog fragment must exist in the
                // activity's fragment manager or the click throws.
                ApplicationInstance.logMessage("Show: CallBookingDialogFragment")
                // Invoke the DialogFragment to make a call about the booking
                with(PresentationController.activity.supportFragmentManager) {
                    (findFragmentById(R.id.callBookingDialogFragment) as CallBookingDialogFragment)
                        .show(booking)
                }
            } else if (v === binding!!.scrollCard) {
                // Asks for confirmation first; confirming pops back to the home fragment.
                ConfirmDialogParams(
                    title = R.string.are_you_sure_dialog_title,
                    message = R.string.are_you_sure_dialog_message,
                    style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
                    onConfirm = { PresentationController.popToHomeFragment() }
                )
            } else if (v === binding!!.scrollText) {
                // Releases by the argument id rather than booking.bookingId.
                ReleaseBooking.perform(bookingIdArgument())
            } else if (v === binding!!.actionButton) {
                // Add a calendar event
                try {
                    // The event starts at the UTC pickup time and is located at the pickup
                    // address. Its description names the first lines of the pickup and destination
                    // addresses.
                    val intent = Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(
                            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                            booking.utcPickupDate.timeInMillis
                        )
                        .putExtra(
                            CalendarContract.Events.TITLE,
                            getString(
                                R.string.calendar_title,
                                getString(R.string.premium_app_name)
                            )
                        )
                        .putExtra(
                            CalendarContract.Events.DESCRIPTION,
                            getString(
                                R.string.calendar_description,
                                booking.fromAddress.addressFirstLine,
                                booking.toAddress.addressFirstLine
                            )
                        )
                        .putExtra(
                            CalendarContract.Events.EVENT_LOCATION,
                            booking.fromAddress.addressLines
                        )

                    // An end time is added only when a confirmed route duration is known: pickup
                    // millis plus minutes times 60,000. For example, 29 minutes adds 1,740,000 ms.
                    routeDurationMinutes?.let { durationMinutes ->
                        intent.putExtra(
                            CalendarContract.EXTRA_EVENT_END_TIME,
                            booking.utcPickupDate.timeInMillis + TimeUnit.MINUTES.toMillis(
                                durationMinutes
                            )
                        )
                    }

                    // If no installed app handles the insert intent, startActivity throws and the
                    // catch below runs.
                    startActivity(intent)
                } catch (ex: Exception) {
                    // Any failure while building or launching the intent is recorded to
                    // Crashlytics and reported with a red titled message.
                    FirebaseCrashlytics.getInstance()
                        .recordException(ex)
                    TitledMessage(
                        title = R.string.add_to_cal_err,
                        message = R.string.add_to_call_err_msg,
                        colour = R.color.red
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once per fragment instance, so it survives view recreation.
        showNew = argsOrEmpty.getBoolean(SHOW_NEW)
    }

    /*
     *   Handler that periodically refreshes the tracked booking
     */
    class TrackingHandler : Handler() {
        /**
         * Overriding dispatchMessage bypasses Handler's default dispatch, so only
         * MSG_TRACK_BOOKING messages have any effect; other messages, including posted Runnables,
         * are dropped.
         */
        override fun dispatchMessage(msg: Message) {
            if (msg.what == MSG_TRACK_BOOKING) {
                 BookingManager.refreshBooking(msg.data.getInt(TRACKING_BOOKING_ID))

                removeMessages(MSG_TRACK_BOOKING)
                // Pending duplicates are removed, then a copy is reposted 120,000 ms (two minutes)
                // later. A copy is used because the looper recycles the dispatched message after
                // this method returns; Message.obtain(msg) keeps its what, data and target.
                sendMessageDelayed(Message.obtain(msg), 120000)
            }
        }
    }

    /**
     * Ties GIF playback to navigation. Each completed loop schedules, 100 ms later, a runnable
     * that stops the GIF and opens the booking screen with the POP_TO_TAG argument. It is an inner
     * class so the runnable can read the fragment's arguments.
     */
    inner class LoopCompleteListener(val gifDrawable: GifDrawable, val content: BookingContent) :
        AnimationListener {
        override fun onAnimationCompleted(loopNumber: Int) {
            // Called when the GIF finishes a loop
            Handler().postDelayed(
                PopAfterLoopRunnable(),
                100
            )
        }

        inner class PopAfterLoopRunnable : Runnable {
            override fun run() {
                // Stopped before navigating so the GIF does not keep looping while the booking
                // screen opens.
                gifDrawable.stop()

                PresentationController.openBookingScreen(
                    content,
                    argsOrEmpty.getString(POP_TO_TAG)!!
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Storing the binding is what lets currentBooking and the event handlers tell whether a
        // view exists.
        return RelativeFormBinding.bind(inflater.inflate(R.layout.booking_confirmation, container, false))
            .also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply the current window insets
        handleEventInset(null)

        val booking = currentBooking()

        // Travel accounts show a loader in the vehicle row until the CapSpec success or error
        // event reveals the text. The payment method is asserted non-null here.
        if (booking != null && booking.isTravelAccount) {
            VehicleController.loadCapVehicleSpecifications(
                booking.paymentMethod!!.paymentMethodId
            )

            binding!!.lowerSectionB.text.visibility = View.GONE
            binding!!.lowerSectionB.bookingDetailLoader.visibility = View.VISIBLE
        }

        // Reset on each new view, so the spec name is written again into the new text view. The
        // flag lives on the fragment, which outlasts its views.
        vehicleNameSet = false

        updateBookingViews()

        // The booking id travels in the message data, so TrackingHandler, a nested non-inner
        // class, needs no reference to the fragment. The first refresh happens 120,000 ms after
        // view creation.
        val trackingMessage = Message.obtain(trackingHandler, MSG_TRACK_BOOKING)
        val trackingArguments = Bundle()
        trackingArguments.putInt(TRACKING_BOOKING_ID, bookingIdArgument())
        trackingMessage.data = trackingArguments

        // Removing first keeps a single pending tracking message across view recreations.
        trackingHandler.removeMessages(MSG_TRACK_BOOKING)
        trackingHandler.sendMessageDelayed(
            trackingMessage,
            120000
        )

        // Show or hide the new booking button
        binding!!.scrollCard.visibility = if (showNew) View.VISIBLE else View.GONE
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        ActionBarEvent(false)
        NavigationFabEvent(true)
    }

    override fun onDestroyView() {
        // Stops polling together with the view; a new view restarts it in onViewCreated.
        trackingHandler.removeMessages(MSG_TRACK_BOOKING)
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys, all written by showBooking.
         */
        private const val BOOKING_ID = "BOOKING_ID"
        private const val SHOW_NEW = "SHOW_NEW"
        private const val ASAP_BOOKING = "ASAP_BOOKING"
        private const val POP_TO_TAG = "POP_TO_TAG"
        private const val TRACKING_BOOKING_ID = "TRACKING_BOOKING_ID"
        /**
         * Message code that TrackingHandler recognises; it is also used to remove pending
         * messages.
         */
        private const val MSG_TRACK_BOOKING = 28

        /**
         * True only when a fragment with this tag exists and its argument id equals bookingId.
         */
        fun isShowing(bookingId: Int): Boolean {
            val currentFragment = PresentationController.findFragmentByTag("BookingConfirmationFragment") as BookingConfirmationFragment?
                return (currentFragment != null && currentFragment.bookingIdArgument() == bookingId)
        }

        fun showBooking(
            bookingId: Int,
            isNewBooking: Boolean,
            isAsapBooking: Boolean,
            popToTag: String
        ) {
            // The bundle is the fragment's only input. popToTag must be non-null, because
            // onBackPressed and the booking-screen hand-over assert it.
            PresentationController.showFragment(
                BookingConfirmationFragment(),
                "BookingConfirmationFragment",
                Bundle().apply {
                    putInt(BOOKING_ID, bookingId)
                    putBoolean(SHOW_NEW, isNewBooking)
                    putBoolean(ASAP_BOOKING, isAsapBooking)
                    putString(POP_TO_TAG, popToTag)
                }
            )
        }
    }
}
