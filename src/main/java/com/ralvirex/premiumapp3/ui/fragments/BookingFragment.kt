/*
 * Drives the booking confirmation sheet shown over the map once a journey is set up. It builds its
 * view binding by hand, wires clicks and a vehicle pager, and redraws quote, ETA, payment and
 * marker labels whenever handleBookingUpdate runs. Most state lives in the shared
 * BookingController, VehicleController, SettingsManager and SessionHandler objects: the fragment
 * reads them, writes back the chosen vehicle, the pending CV2 text and the travel program, and
 * moves to other screens through PresentationController. Layout callbacks and screen-position
 * events recompute label offsets, then place the pickup and destination labels and the arch
 * between them. Confirming runs validateCv2 and then continueToBooking. That path may first divert
 * to meeting-point, pickup-confirmation or travel-program screens before the search starts.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import androidx.viewpager.widget.ViewPager
import app.animation.EventBus
import common.extensions.formatDate
import common.extensions.formatDateTime
import common.extensions.formatTime
import common.geo.GeoUtils
import app.databinding.EtaViewBinding
import app.databinding.VehicleSheetBinding
import app.events.ActionBarEvent
import app.events.BookingUpdateEvent
import app.events.CapSpecError
import app.events.ConfirmDialogParams
import app.events.CapSpecSuccess
import app.core.main.events.LeaveBookingEvent
import app.events.LoyaltyTransactions
import app.events.MapBounds
import app.events.MapStateEvent
import app.events.NavigationFabEvent
import app.events.NoopEvent
import app.events.PaymentMethodsUpdatedEvent
import app.events.PickupAddressEvent
import app.events.PositionEvent
import app.events.RefreshSignal
import app.events.ResetSignal
import app.events.RoutePoints
import app.events.ScreenRect
import app.events.StateChangedEvent
import app.events.TitledMessage
import app.booking.LoyaltyController
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.core.main.ui.adapters.CarAdapter
import app.booking.screen.AddViaFragment
import app.booking.screen.BaseFragment
import app.booking.screen.StageLocationPickerFragment
import app.booking.screen.PivotCenterRunnable
import app.booking.screen.PlaceBookingScreenFragment
import app.booking.screen.SelectFlightPickupFragment
import app.booking.screen.SelectPaymentFragment
import app.booking.screen.SelectPickupDateFragment
import app.booking.screen.TravelProgramQuestionsFragment
import app.booking.screen.UpdateAddressFragment
import app.booking.screen.VehicleDetailsFragment
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.ui.controls.ArchView
import com.ralvirex.premiumapp3.ui.controls.FloatingButton
import com.ralvirex.premiumapp3.ui.controls.VehicleTabLayout
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RideOnUsDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsButton
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import common.helpers.BindingHelper

/**
 * Implements the click, global-layout and page-change listener interfaces itself, so the same
 * instance is passed to setOnClickListener, addOnGlobalLayoutListener and setOnPageChangeListener
 * in onViewCreated. Most methods dereference binding with !!, so they assume the view exists
 * between onCreateView and onDestroyView.
 */
class BookingFragment : BaseFragment<VehicleSheetBinding>(), ViewTreeObserver.OnGlobalLayoutListener,
    View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Created in onViewCreated from SettingsManager.vehicleSpecifications and nulled in
     * onDestroyView. Pager positions therefore index that same list. The event handlers that use
     * carAdapter!! rely on it being set while the view is alive.
     */
    var carAdapter: CarAdapter? = null
    /**
     * Pixel offset from the pickup's screen point to its label, set by refreshVehicleSpecification
     * and added to each screen point in positionMarker.
     */
    var pickupOffset: Point? = null
    /**
     * Same as pickupOffset, but for the destination label, which gets the opposite horizontal and
     * vertical gravity.
     */
    var destinationOffset: Point? = null
    /**
     * True while dateTimeWobbleAnimation has been started and not cancelled. It lets
     * handleBookingUpdate start the animation once per invalid-date period and cancel it once the
     * date is valid again, instead of restarting it on every update.
     */
    var dateTimeWobbling = false
    /**
     * Replaced by a new animator on every animateCardRequired call. The field holds only the most
     * recent slide of the payment-required banner.
     */
    lateinit var cardRequiredAnimation: Animator
    /**
     * Built in onViewCreated, so it must exist before startPaymentWobble runs. Until then,
     * accessing it throws because it is lateinit.
     */
    lateinit var paymentWobbleAnimation: Animator
    /**
     * Built in onViewCreated. Started and cancelled only by handleBookingUpdate, in step with
     * dateTimeWobbling.
     */
    lateinit var dateTimeWobbleAnimation: Animator
    /**
     * Reset in onDestroyView, so the label-width cap and zoom-to-fit in onGlobalLayout run once
     * for each created view, on the first layout pass where the booking is ready for a quote.
     */
    var firstLayout = true
    /**
     * Created with the looper of the thread that builds the fragment. It carries only
     * paymentWobbleTask, which onPause removes.
     */
    val handler = Handler()

    companion object {
        val EMPTY_INSTANCE: BookingFragment? = null
        // 58 dp in pixels, resolved once when the class loads. positionMarker uses it both as the
        // offset size that marks a label as near the edge and as the overshoot limit that chooses
        // between pinning and shifting.
        val edgeThreshold: Float = Utility.dpToPx(58)
        // 8 dp gap kept between a label's right end and the container's right edge in
        // positionMarker.
        val markerPadding: Float = Utility.dpToPx(8)
        // 66 dp minimum left translation for near-edge labels in positionMarker. It is also part
        // of the shift applied when a label overshoots the left side.
        val markerOffset: Float = Utility.dpToPx(66)

        // Refreshes the booking state before the fragment is created, so the first update the new
        // screen sees reflects the current journey.
        fun show() {
            BookingController.refreshBookingState()
            PresentationController.showFragment(BookingFragment(), "BookingFragment")
        }
    }

    /**
     * Acts only while visible. It resets the booking, drops cap vehicle specifications and stops
     * vehicle updates, then goes back to the home fragment.
     */
    override fun onBackPressed() {
        if (isVisible) {
            BookingController.reset()
            VehicleController.clearCapSpecifications()
            VehicleController.stopUpdates()
            // The reset above clears the booking, so the saved pickup address is written back to
            // keep the pickup when the home screen shows again.
            AddressController.pickupAddress?.let {
                BookingController.updatePickUpAddress(it)
            }
            LeaveBookingEvent()
            PresentationController.popToHomeFragment()
        }
    }

    /**
     * Enter slides the footer and top frame up from the bottom while fading in the arch and both
     * marker labels, over 350 ms with deceleration. Exit mirrors this with acceleration. Reenter
     * and return reuse the same two sets. The CarAdapter click handler in onViewCreated later
     * overrides all four with a whole-screen fade.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bookingScreenFooter)
                addTarget(R.id.bookingScreenTopFrame)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.arch)
                addTarget(R.id.pickupMarkerAddress)
                addTarget(R.id.destinationMarkerAddress)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }
        reenterTransition = enterTransition
        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bookingScreenFooter)
                addTarget(R.id.bookingScreenTopFrame)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.arch)
                addTarget(R.id.pickupMarkerAddress)
                addTarget(R.id.destinationMarkerAddress)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        returnTransition = exitTransition
    }

    /**
     * Self-rescheduling check. While payment methods have loaded and none is usable, it wobbles
     * the payment icon and posts itself again after 8 s. Once that condition fails, it stops
     * posting, and only restartPaymentWobbleTimer starts it again.
     */
    val paymentWobbleTask = Runnable {
        if (SessionHandler.paymentMethodContents != null && BookingController.hasNoUsablePaymentMethod) {
            startPaymentWobble()
            restartPaymentWobbleTimer()
        }
    }

    /**
     * Wobbles only while the payment-required banner is VISIBLE. A hidden or GONE banner leaves
     * the icon still, even if a run of the task is pending.
     */
    fun startPaymentWobble() {
        if (binding != null && isVisible) {
            if (binding!!.paymentMethodRequired.visibility == View.VISIBLE) {
                paymentWobbleAnimation.start()
            }
        }
    }

    /**
     * Removing pending runs first keeps at most one paymentWobbleTask queued, however often
     * payment updates or onResume call this. Nothing is posted while the fragment is not visible.
     * onPause clears the queue.
     */
    fun restartPaymentWobbleTimer() {
        handler.removeCallbacks(paymentWobbleTask)
        if (binding != null && isVisible) {
            handler.postDelayed(paymentWobbleTask, 8000)
        }
    }

    /**
     * Builds bounds over every stop that is set: pickup, up to two vias and the destination. The
     * !! on each LatLng assumes its has-flag implies a value. At least one stop must be set,
     * because LatLngBounds.Builder.build throws when no point was included.
     */
    fun zoomToFitMarkers() {
        val builder = LatLngBounds.builder()
        if (BookingController.hasPickUpAddress()) builder.include(BookingController.pickUpLatLng!!)
        if (BookingController.hasViaAddress1) builder.include(BookingController.viaLatLng1!!)
        if (BookingController.hasViaAddress2) builder.include(BookingController.viaLatLng2!!)
        if (BookingController.hasDestination) builder.include(BookingController.destinationLatLng!!)

        var bounds = builder.build()
        // Widens tight bounds to 100 m through GeoUtils. For example, a lone pickup has a zero
        // diagonal and would otherwise zoom the camera to a single point.
        if (GeoUtils.diagonalMetres(bounds) < 100)
            bounds = GeoUtils.expandToMetres(bounds, 100)

        // Hides the my-location button while the camera fits the markers. handleMapMoving shows it
        // again when a RoutePoints event reports isClosed.
        binding!!.myLocation.hide()
        // Built with the final bounds and 96 dp of padding in pixels, which keeps the markers
        // clear of the screen edges.
        MapBounds(bounds.northeast, bounds.southwest, Utility.dpToPx(96).toInt())
    }

    /**
     * Runs its gates in order, and each diversion returns without starting the search: meeting
     * points first, then GPS pickup confirmation, then travel program selection. pickUpAddress
     * must be set, or the !! throws. handlePickupAddressSelected calls this again once a sticky
     * PickupAddressEvent arrives.
     */
    fun continueToBooking() {
        val address = BookingController.pickUpAddress!!
        if (address.hasMeetingPoints()) {
            PresentationController.showFragment(MeetingPointFragment(), "MeetingPointFragment")
            return
        }
        if (BookingController.hasPickUpAddress() && BookingController.pickUpAddress!!.isGPS) {
            // Example: a fix with 40 m accuracy that lies 60 m from the pickup passes on to the
            // travel program checks. A fix with 150 m accuracy, or one 120 m away, opens the
            // pickup picker, unless forceConfirmPickupAddress already forces it.
            val refLocation = GeoUtils.toLocation(BookingController.pickUpLatLng!!)
            val lastLocation = LocationController.lastLocation
            // An inaccurate or distant fix, or no fix at all, needs the pickup to be confirmed
            if (lastLocation == null || lastLocation.accuracy > 100 || refLocation.distanceTo(lastLocation) > 100
                || SettingsManager.settings.translatedSettings.forceConfirmPickupAddress) {
                // Opens the pickup stage picker with this screen's tag and true, then returns,
                // leaving the booking flow unstarted here.
                StageLocationPickerFragment.launch(BookingContent.StageType.PICKUP, "BookingFragment", true)
                return
            }
        }

        // Applies only to travel accounts with no program chosen yet. More than one program opens
        // the list screen, none shows an error, and a single program with validation questions or
        // a balance opens the questions screen.
        if (BookingController.isTravelAccountSelected && (BookingController.selectedTravelProgram == null)) {
            if (BookingController.findTravelProgramsForSelectedPaymentMethod().size > 1) {
                PresentationController.showFragment(TravelProgramFragment(), "TravelProgramFragment")
                return
            } else if (BookingController.findTravelProgramsForSelectedPaymentMethod().isEmpty()) {
                TitledMessage(R.string.error_no_travel_programs, R.string.error_no_travel_programs_message)
                return
            } else if (BookingController.findTravelProgramsForSelectedPaymentMethod().size == 1
                && (BookingController.findTravelProgramsForSelectedPaymentMethod()[0].hasValidationQuestions() || BookingController.findTravelProgramsForSelectedPaymentMethod()[0].hasBalance())) {
                val program = BookingController.findTravelProgramsForSelectedPaymentMethod()[0]
                val bundle = Bundle()
                bundle.putSerializable("TRAVEL_PROGRAM", program)
                PresentationController.showFragment(TravelProgramQuestionsFragment(), "TravelProgramQuestionsFragment", bundle)
                return
            } else {
                // The only program needs no questions and has no balance, so it is selected
                // directly and the flow falls through to start the search.
                BookingController.selectedTravelProgram = BookingController.findTravelProgramsForSelectedPaymentMethod()[0]
            }
        }

        // Registers the controller only when it is not registered yet, so repeated confirmations
        // do not register it twice.
        if (!EventBus.isRegistered(PlaceBookingController.instance)) EventBus.register(PlaceBookingController.instance)

        // Sets the search state and journey details before the delayed message is queued and the
        // booking screen is shown. JourneyDetails carries the pending CV2 text from validateCv2,
        // the promo code, vendor id and loyalty flags. The duplicate-detection and force-ASAP
        // flags are then copied out of it.
        PlaceBookingController.bookingState = PlaceBookingController.BookingState.Searching
        PlaceBookingController.journeyDetails = JourneyDetails(
            BookingController.pendingText, SearchBestOfferPapp.SearchType.Booking, true, BookingController.bookingPromoCode,
            BookingController.cabExchangeVendorId, BookingController.isLoyaltyCode, BookingController.hasPromoCode
        )
        PlaceBookingController.detectDuplicateBookings = PlaceBookingController.journeyDetails!!.mDetectDuplicateBookings
        PlaceBookingController.forceAsap = PlaceBookingController.journeyDetails!!.mForceAsap

        // Queues an empty message with what = 24 on the controller's handler after 1250 ms, before
        // the state-change event and the booking screen transition.
        PlaceBookingController.handler.sendEmptyMessageDelayed(24, 1250)
        StateChangedEvent()
        PresentationController.showFragment(PlaceBookingScreenFragment(), "PlaceBookingFragment")
    }

    /**
     * ASAP bookings show the request-now text. Scheduled ones fill the schedule string with the
     * pickup time and date, both formatted in the booking's time zone, so pickUpDateCopy must be
     * set when not ASAP. Html.fromHtml lets the string resources carry markup.
     */
    val buttonText: Spanned
        get() {
            val text = if (BookingController.isAsap()) {
                getString(R.string.booking_screen_button_text_request_for_now)
            } else {
                getString(
                    R.string.booking_screen_button_text_schedule_for_time,
                    formatTime(BookingController.pickUpDateCopy!!, BookingController.timeZone),
                    formatDate(BookingController.pickUpDateCopy!!, BookingController.timeZone)
                )
            }
            return Html.fromHtml(text)
        }

    /**
     * Returns the translation from a map point to a label, relative to a 40 dp square centred on
     * the point, so viewOffsetX and viewOffsetY are both −20 dp. Example at density 1 with a label
     * of w = 120 and h = 30: TOP gives y = −50, BOTTOM gives y = +20, LEFT gives x = 8 + (−20 + 40
     * − 120) = −92, and RIGHT gives x = −28. A null view, or gravity 0 as passed before a quote is
     * ready, yields (0, 0).
     */
    @SuppressLint("RtlHardcoded")
    fun calculateMarkerOffset(view: View?, gravity: Int): Point {
        val width = Utility.dpToPx(40).toInt()
        val height = Utility.dpToPx(40).toInt()
        var x = 0f
        var y = 0f
        val viewOffsetX = -(width / 2f)
        val viewOffsetY = -(height / 2f)
        view?.let {
            val w = it.width
            val h = it.height
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> y = viewOffsetY - h
                Gravity.BOTTOM -> y = viewOffsetY + height
            }
            when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> x = Utility.dpToPx(8) + (viewOffsetX + width - w)
                Gravity.RIGHT -> x = viewOffsetX - Utility.dpToPx(8)
            }
        }
        return Point(x.toInt(), y.toInt())
    }

    /**
     * Animates only when the banner is VISIBLE. Otherwise nothing happens and onComplete is never
     * invoked, so callers cannot count on their callback running.
     */
    fun hideCardRequired(onComplete: (() -> Unit)?) {
        if (binding!!.paymentMethodRequired.visibility == View.VISIBLE) {
            animateCardRequired(false, onComplete)
        }
    }

    /**
     * False for any non-travel-account payment. For travel accounts, it is true when no cap
     * specifications have been loaded yet or when they were loaded for a different payment method
     * id. Callers then load specs and record the id in capAccountId.
     */
    fun needsVehicleRefresh(): Boolean =
        if (!BookingController.isTravelAccountSelected) false
        else VehicleController.capAccountId == null || BookingController.getPaymentMethodId() != VehicleController.capAccountId

    /**
     * point is the map's screen position, and point1 is the offset from calculateMarkerOffset,
     * which must be non-null whenever point is. A null point hides the label, and a null view does
     * nothing.
     */
    fun positionMarker(point: Point?, view: View?, point1: Point?) {
        if (point == null) {
            view?.visibility = View.INVISIBLE
            return
        } else if (view == null) {
            return
        }

        view.visibility = View.VISIBLE

        var x = point1!!.x.toFloat() + point.x
        val y = point1.y.toFloat() + point.y
        val width = view.width
        val offset = width + x
        val containerWidth = binding!!.root.width
        // A label counts as near the edge when its offset exceeds 58 dp either way. Example at
        // density 1: the LEFT offset −92 is near the edge, while the RIGHT offset −28 is not.
        val isNearEdge = abs(point1.x.toFloat()) > edgeThreshold

        // Density-1 examples, with container 400 and width 120. Near the edge, a point at 100
        // gives x = 8, which is pinned to 66. A point at 30 gives x = −62, which is ≤ −58 and so
        // becomes −62 + 124 = 62. Not near the edge, with offset −28, a point at 310 gives x = 282
        // and a right end of 402. That lies between 392 and 458, so x is pinned to 400 − 120 − 8 =
        // 272.
        when {
            isNearEdge && x < markerOffset && x > -edgeThreshold -> {
                x = markerOffset
            }
            isNearEdge && x <= -edgeThreshold -> {
                x += edgeThreshold + markerOffset
            }
            !isNearEdge && offset > containerWidth - markerPadding && offset < containerWidth + edgeThreshold -> {
                x = containerWidth - width - markerPadding
            }
            !isNearEdge && offset >= containerWidth + edgeThreshold -> {
                x -= edgeThreshold + markerPadding
            }
        }

        if (view.translationX != x) view.translationX = x
        if (view.translationY != y) view.translationY = y
    }

    /**
     * Stores pendingText before any check, so the JourneyDetails that continueToBooking builds
     * carries it. The checks run in order: a non-local vendor with an ASAP booking and no Google
     * ETA gets an information dialog, an invalid payment gets a dialog, a card needing security
     * with empty text gets the CV2 prompt, and anything else continues to booking.
     */
    fun validateCv2(pendingText: String) {
        val style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON

        BookingController.pendingText = pendingText
        if (BookingController.isVendorNotLocal && BookingController.isAsap() && !BookingController.isGoogleEta) {
            ConfirmDialogParams(R.string.nocarsavailable_screen_no_cars, R.string.nocarsavailable_national_zone, R.string.booking_screen_dialogue_box_close,
                style = style, purpose = CustomMessageDialogFragment.DialogPurpose.INFORMATION)
        }
        else if (BookingController.paymentType === PaymentMethod.PaymentType.INVALID) {
            ConfirmDialogParams(R.string.booking_details_screen_title, R.string.booking_screen_invalid_payment, R.string.booking_screen_dialogue_box_close,
                style = style)
        }
        else if (BookingController.findMatchingPaymentMethod().paymentType.isCard && SettingsManager.creditCardSecurityType != Utility.CreditCardSecurityType.None && pendingText.isEmpty()) {
            // A cv2Length of 4 selects the alternate prompt message. The same length is passed as
            // both input bounds.
            val cv2Length = BookingController.findMatchingPaymentMethod().cV2Length
            ConfirmDialogParams(R.string.booking_screen_enter_cv2_title, if (cv2Length == 4) R.string.dialog_cv2_message_amex else R.string.dialog_cv2_message, R.string.booking_screen_dialogue_ok, R.string.booking_screen_dialogue_cancel, CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogPurpose.QUESTION,
                (3 or 4).toByte(),
                cv2Length,
                cv2Length, R.string.booking_screen_enter_cv2_hint,
                { inputText: String ->
                    if (inputText.length == cv2Length && inputText.isNotEmpty()) {
                        validateCv2(inputText)
                    }
                }
            )
        }
        else {
            continueToBooking()
        }
    }

    /**
     * Keyframes go from 0 through six −f/+f swings to a final −f/+f pair and back to 0, 14 values
     * in all. Under the 2000 ms AnimatorSets built in onViewCreated, each of the 13 segments takes
     * about 154 ms. Every frame's value goes to update, which applies it as a translation in
     * pixels or a rotation in degrees.
     */
    fun createWobbleAnimator(f: Float, update: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(0f, -f, f, -f, f, -f, f, -f, f, -f, f, -f, f, 0f).apply {
            addUpdateListener { update(it.animatedValue as Float) }
        }

    /**
     * Animates a value from 1 to 0 over 250 ms. Showing sets translationY to value × height, and
     * hiding sets it to (1 − value) × height. Example with a 200 px banner: at value 0.25 a
     * showing banner sits 50 px down, while a hiding one sits 150 px down.
     */
    fun animateCardRequired(show: Boolean, onComplete: (() -> Unit)?) {
        cardRequiredAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = if (show) DecelerateInterpolator() else AccelerateInterpolator()
            duration = 250
            addUpdateListener {
                binding?.paymentMethodRequired?.let { layout ->
                    layout.translationY = if (show) {
                        it.animatedValue as Float * layout.height
                    } else {
                        (1f - (it.animatedValue as Float)) * layout.height
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                // A showing banner is made visible as it starts, so it is seen sliding in. A
                // hiding banner stays visible until the end listener below runs.
                override fun onAnimationStart(p0: Animator) {
                    if (show) {
                        binding?.paymentMethodRequired?.let {
                            it.isVisible = show
                        }
                    }
                }
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}

                override fun onAnimationRepeat(p0: Animator) {}

                // Sets the final visibility (isVisible = false means GONE) before onComplete runs.
                // A callback that opens another screen therefore sees the banner already gone.
                override fun onAnimationEnd(p0: Animator) {
                    binding?.paymentMethodRequired?.let {
                        it.isVisible = show
                    }
                    onComplete?.invoke()
                }

                override fun onAnimationCancel(p0: Animator) {}
            })
        }
        cardRequiredAnimation.start()
    }

    /**
     * Despite its name, it chooses the label gravities and offsets for the pickup and destination
     * markers. The bearing from bearingTo lies in −180..180 and is shifted into 0..360, so −90
     * becomes 270. A bearing below 180 puts the pickup on RIGHT and the destination on LEFT.
     */
    @SuppressLint("RtlHardcoded")
    fun refreshVehicleSpecification() {
        var pickupGravity = 0
        val destinationGravity: Int

        if (BookingController.isReadyForQuote()) {
            val pickupLocation = GeoUtils.toLocation(BookingController.pickUpLatLng!!)
            val destinationLocation = GeoUtils.toLocation(BookingController.destinationLatLng!!)
            // Example: a bearing of 45 gives pickup RIGHT|BOTTOM and destination LEFT|TOP. A
            // bearing of 200 falls within 90..270, so it gives pickup LEFT|TOP and destination
            // RIGHT|BOTTOM.
            val bearing = (pickupLocation.bearingTo(destinationLocation) + 360) % 360

            var pickupHorizontal = Gravity.RIGHT
            var destinationHorizontal = Gravity.LEFT
            if (!(bearing < 180)) {
                pickupHorizontal = Gravity.LEFT
                destinationHorizontal = Gravity.RIGHT
            }

            // Markers sit on opposite sides so they don't cover the route
            if (!(bearing < 90) && !(bearing > 270)) {
                pickupGravity = pickupHorizontal or Gravity.TOP
                destinationGravity = destinationHorizontal or Gravity.BOTTOM
            } else {
                pickupGravity = pickupHorizontal or Gravity.BOTTOM
                destinationGravity = destinationHorizontal or Gravity.TOP
            }
        } else destinationGravity = 0

        // Uses the labels' current measured sizes. onGlobalLayout therefore calls this again after
        // each layout pass, once label text may have changed their width.
        pickupOffset = calculateMarkerOffset(binding!!.pickupMarkerAddress.root, pickupGravity)
        destinationOffset = calculateMarkerOffset(binding!!.destinationMarkerAddress.root, destinationGravity)

        RefreshSignal()
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

    /**
     * On every scroll state, it clears the quote-issue and ETA text on each cached page except the
     * current one. Only when settling on a vehicle different from the booked one does it switch
     * the booking to that vehicle.
     */
    override fun onPageScrollStateChanged(i1: Int) {
        val currentSpecificationPosition = binding!!.carSlider.currentItem
        val adapter = carAdapter!!
        val hasPromoCode = BookingController.hasPromoCode
        val otherPositions = adapter.viewHolders.keys.filter { it != currentSpecificationPosition }
        for (position in otherPositions) {
            adapter.clearViewQualityIssue(position, hasPromoCode)
            adapter.clearViewEta(position)
        }
        // Indexes the same list the adapter was built from, so the pager position maps directly to
        // a specification.
        val current = SettingsManager.vehicleSpecifications[currentSpecificationPosition]

        if (i1 == ViewPager.SCROLL_STATE_SETTLING && BookingController.vehicleSpecificationId != current.id) {
            binding!!.placeBookingTxt.text = buttonText
            val specificationId = current.id
            BookingController.vehicleSpecificationId = specificationId
            // Only ids above zero update the vehicle controller's specification and refresh the
            // map and markers. Every new id, including those at zero or below, is stored on the
            // booking and triggers a state refresh.
            if (specificationId > 0) {
                VehicleController.currentSpecificationId = specificationId
                VehicleController.scheduleMapRefresh()
                VehicleController.refreshVehicleMarkers()
                NoopEvent()
            }
            BookingController.refreshBookingState()
        }
    }

    override fun onPageSelected(i: Int) {}

    override fun getScreenName() = "BookingFragment"

    /**
     * The event's position serves both as the adapter's view-holder key and as the id for
     * ImageController's marker icon. The image is swapped in only when that page is cached and the
     * icon has loaded. Otherwise the loader stays in place.
     */
    @Subscribe
    fun handleBitmapLoaded(bitmapLoaded: PositionEvent) {
        val adapter = carAdapter!!
        val vehicleId = bitmapLoaded.position
        val viewHolder = adapter.viewHolders[vehicleId]
        if (viewHolder != null) {
            val hd: Bitmap? = ImageController.getVehicleMarkerIcon(vehicleId)
            if (hd != null) {
                viewHolder.carImage.setImageBitmap(hd)
                viewHolder.carImage.visibility = View.VISIBLE
                viewHolder.carImageLoader.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Pads the top frame by the status-bar inset. onViewCreated calls it directly with null, and
     * it returns early while either the binding or the window insets are missing.
     */
    @Subscribe
    fun handleEventInset(eventInset: ResetSignal?) {
        if (binding == null || PresentationController.windowInsets == null) return
        binding!!.bookingScreenTopFrame.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    /**
     * Stops the tab loading indicator. The tab titles are left as they were.
     */
    @Subscribe
    fun handleGetCapVehicleSpecificationsError(vehicleSpecificationsError: CapSpecError) {
        binding!!.carSliderTabs.setLoading(false)
    }

    /**
     * Refreshes the tab titles with the loaded specifications and then stops the loading
     * indicator.
     */
    @Subscribe
    fun handleGetCapVehicleSpecificationsSuccess(vehicleSpecificationsSuccess: CapSpecSuccess) {
        val sheet = binding!!
        sheet.carSliderTabs.updateTabTitles()
        sheet.carSliderTabs.setLoading(false)
    }

    /**
     * Offers the ride-on-us dialog only while visible, when loyalty is on, no quote request is
     * running, the quote is valid, no loyalty or promo code is applied, the vendor is local and
     * the price is above the limit.
     */
    @Subscribe
    fun handleGetLoyaltyCardTransactions(event_get_loyalty_card_transactions: LoyaltyTransactions) {
        if (isVisible) {
            if (SettingsManager.isLoyaltyEnabled && !BookingController.quoteRequested && BookingController.hasValidQuote()
                && !BookingController.isLoyaltyCode && !BookingController.hasPromoCode
                && !BookingController.isVendorNotLocal && BookingController.isPriceAboveLimit) {
                // Both dialogs are looked up by id in the activity's fragment manager, and the
                // casts assume they are there. The offer is skipped while the shared message
                // dialog is shown or showing, so the two do not stack.
                val messageDialog = PresentationController.activity.supportFragmentManager
                    .findFragmentById(R.id.customMessageDialogFragment) as CustomMessageDialogFragment
                val dialogState = messageDialog.dialogState
                if (dialogState != CustomMessageDialogFragment.DialogState.SHOWN
                    && dialogState != CustomMessageDialogFragment.DialogState.SHOWING) {
                    ApplicationInstance.logMessage("Show: RideOnUsDialogFragment")
                    val rideOnUsDialog = PresentationController.activity.supportFragmentManager
                        .findFragmentById(R.id.rideOnUsDialogFragment) as RideOnUsDialogFragment
                    rideOnUsDialog.show()
                }
            }
        }
    }

    @Subscribe
    fun handleMapMoving(event_map_move: RoutePoints) {
        // Shows the my-location button that zoomToFitMarkers hid, once the event reports isClosed.
        if (event_map_move.isClosed) {
            binding!!.myLocation.show()
        }
    }

    /**
     * Restarts the payment wobble timer and drops the cached cap specifications. A travel account
     * needing a refresh reloads them for the new payment method id and records that id. A
     * non-travel payment refreshes the tab titles and stops the loading indicator.
     */
    @Subscribe
    fun handlePaymentMethodsUpdated(event_payment_methods_updated: PaymentMethodsUpdatedEvent) {
        restartPaymentWobbleTimer()
        VehicleController.clearCapSpecifications()
        if (needsVehicleRefresh()) {
            VehicleController.loadCapVehicleSpecifications(BookingController.getPaymentMethodId())
            VehicleController.capAccountId = BookingController.getPaymentMethodId()
        } else if (!BookingController.isTravelAccountSelected) {
            val sheet = binding!!
            sheet.carSliderTabs.updateTabTitles()
            sheet.carSliderTabs.setLoading(false)
        }
    }

    /**
     * Removes the sticky event before continuing, so a later registration does not replay it and
     * rerun the booking flow.
     */
    @Subscribe(sticky = true)
    fun handlePickupAddressSelected(event_address_selected: PickupAddressEvent) {
        EventBus.removeSticky(event_address_selected)
        continueToBooking()
    }

    /**
     * The first and fourth points anchor the pickup and destination labels. The second and third
     * are optional intermediate points. The arch is drawn through four points, through first,
     * second and fourth when the third is absent, or through first and fourth alone. A third point
     * without a second falls back to the two-point arch.
     */
    @Subscribe
    fun handleScreenPosition(eventScreenPosition: EVENT_SCREEN_POSITION) {
        if (binding == null) return

        val firstPoint = eventScreenPosition.firstPoint
        val secondPoint = eventScreenPosition.secondPoint
        val thirdPoint = eventScreenPosition.thirdPoint
        val fourthPoint = eventScreenPosition.fourthPoint

        positionMarker(firstPoint, binding!!.pickupMarkerAddress.root, pickupOffset)
        positionMarker(fourthPoint, binding!!.destinationMarkerAddress.root, destinationOffset)

        when {
            firstPoint != null && secondPoint != null && thirdPoint != null && fourthPoint != null -> {
                binding!!.arch.setPoints(firstPoint, secondPoint, thirdPoint, fourthPoint)
            }
            firstPoint != null && secondPoint != null && fourthPoint != null -> {
                binding!!.arch.setPoints(firstPoint, secondPoint, fourthPoint)
            }
            firstPoint != null && fourthPoint != null -> {
                binding!!.arch.setPoints(firstPoint, fourthPoint)
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view against the binding's views. Clicks that arrive
     * after the binding is cleared are ignored.
     */
    override fun onClick(view: View) {
        if (binding != null) {
            when (view) {
                binding!!.myLocationIcon -> {
                    zoomToFitMarkers()
                }
                binding!!.bookingScreenLoyaltyContainer -> {
                    val style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                    // The checks run in order. Without a destination, or with a non-local vendor
                    // or an account payment, an explanatory dialog appears. Otherwise the enabled
                    // features choose the screen: both open the choice screen, promotions alone
                    // open promotions, and loyalty alone opens rewards.
                    if (SettingsManager.isPromotionEnabled || SettingsManager.isLoyaltyEnabled) {
                        if (!BookingController.hasDestination) {
                            ConfirmDialogParams(R.string.booking_details_screen_title, R.string.booking_screen_dialogue_promotions_no_destination, R.string.booking_screen_dialogue_ok,
                                style = style)
                        } else if (BookingController.isVendorNotLocal) {
                            ConfirmDialogParams(R.string.booking_details_screen_title, R.string.booking_screen_dialog_promotions_invalid_igo, R.string.booking_screen_dialogue_box_close,
                                style = style, purpose = CustomMessageDialogFragment.DialogPurpose.INFORMATION)
                        } else if (BookingController.paymentType.isAccount) {
                            ConfirmDialogParams(R.string.booking_details_screen_title, R.string.booking_screen_dialog_promotions_invalid_accounts, R.string.booking_screen_dialogue_ok,
                                style = style)
                        } else if (SettingsManager.isPromotionEnabled && SettingsManager.isLoyaltyEnabled) {
                            PresentationController.showFragment(PromoChoiceFragment(), "PromoChoiceFragment")
                        } else if (SettingsManager.isPromotionEnabled) {
                            PresentationController.showFragment(PromotionFragment(), "PromotionFragment")
                        } else {
                            PresentationController.showFragment(ApplyRewardFragment(), "ApplyRewardFragment")
                        }
                    }
                }
                binding!!.noteLayout -> {
                    PresentationController.showFragment(DriverNoteFragment(), "DriverNoteFragment")
                }
                binding!!.placeBookingLayoutConfirm -> {
                    // Starts with empty pending text, so card payments that need a security code
                    // are prompted for their CV2 first.
                    validateCv2("")
                }
                binding!!.paymentLayout -> {
                    // Stops vehicle updates before leaving. The payment picker is opened in
                    // selection mode ("manage" false), with the cash and account options allowed
                    // by the booking.
                    VehicleController.stopUpdates()

                    val allowCash = BookingController.isCashEnabled()
                    val allowAccount = BookingController.isAccountEnabled()
                    val bundle = Bundle()
                    bundle.putBoolean("allowCash", allowCash)
                    bundle.putBoolean("allowAccount", allowAccount)
                    bundle.putBoolean("manage", false)
                    PresentationController.showFragment(SelectPaymentFragment(), "SelectPaymentFragment", bundle)
                }
                binding!!.pickupMarkerAddress.markerContainer -> {
                    // While either via is set, both marker labels open the combined via editor.
                    // Otherwise each label opens the single-stage updater for its own stage.
                    if (BookingController.viaAddress1 != null || BookingController.viaAddress2 != null) {
                        AddViaFragment.showAddVia(BookingController.pickUpAddress, BookingController.viaAddress1, BookingController.viaAddress2, BookingController.destinationAddress)
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("STAGE", BookingContent.StageType.PICKUP)
                        PresentationController.showFragment(UpdateAddressFragment(), "UpdateAddressFragment", bundle)
                    }
                }
                binding!!.destinationMarkerAddress.markerContainer -> {
                    if (BookingController.viaAddress1 != null || BookingController.viaAddress2 != null) {
                        AddViaFragment.showAddVia(BookingController.pickUpAddress, BookingController.viaAddress1, BookingController.viaAddress2, BookingController.destinationAddress)
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("STAGE", BookingContent.StageType.DROP_OFF)
                        PresentationController.showFragment(UpdateAddressFragment(), "UpdateAddressFragment", bundle)
                    }
                }
                binding!!.datetimeLayout -> {
                    val pickUpAddress = BookingController.pickUpAddress
                    // An airport pickup or a flight pickup opens the flight picker instead of the
                    // date picker.
                    if ((pickUpAddress != null && pickUpAddress.isAirport) || BookingController.isFlightPickUp) {
                        PresentationController.showFragment(SelectFlightPickupFragment(), "SelectFlightPickupFragment")
                    } else {
                        PresentationController.showFragment(SelectPickupDateFragment(), "SelectPickupDateFragment")
                    }
                }
                binding!!.paymentMethodRequiredButton -> {
                    // Slides the banner out first and opens the payment picker only when the
                    // animation ends.
                    hideCardRequired { PresentationController.showFragment(SelectPaymentFragment(), "SelectPaymentFragment") }
                }
            }
        }
    }

    /**
     * Redraws the sheet from the controllers' state. It does nothing unless the fragment is
     * resumed, visible and has a binding. onResume posts a call with null, so a missing event is
     * expected.
     */
    @Subscribe
    fun handleBookingUpdate(bookingUpdate: BookingUpdateEvent?) {
        if (!isResumed || !isVisible || binding == null) return

        if (!BookingController.isReadyForQuote()) {
            // Posted, so the pop to home runs after the current event dispatch returns rather than
            // inside it.
            Handler().post { PresentationController.popToHomeFragment() }
            return
        }

        val style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
        val refresh = BookingController.needsRefresh
        // Takes and clears the needsRefresh flag and drops cached quotes, so pages requote. The
        // local refresh value later also forces the pickup ETA spinner.
        if (refresh) {
            BookingController.needsRefresh = false
            val adapter = carAdapter!!
            adapter.cachedQuotes.clear()
            adapter.quoteShown.clear()
        }

        // One-shot messages: each flag or message is cleared right after its dialog is requested,
        // so it appears only once.
        if (BookingController.noTravelProgramsAvailable) {
            TitledMessage(R.string.error_no_travel_programs, R.string.error_no_travel_programs_message)
            BookingController.noTravelProgramsAvailable = false
        }

        if (BookingController.failureMessage != null) {
            ConfirmDialogParams(getString(R.string.booking_screen_error_dialog_title), BookingController.failureMessage!!, getString(R.string.booking_screen_dialog_close),
                style = style)
            BookingController.failureMessage = null
        }

        if (BookingController.vendorMessage != null) {
            ConfirmDialogParams(getString(R.string.booking_screen_error_dialog_title), BookingController.vendorMessage!!, getString(R.string.booking_screen_dialog_close),
                style = style, purpose = CustomMessageDialogFragment.DialogPurpose.INFORMATION)
            BookingController.vendorMessage = null
        }

        // Slides in the banner and disables confirm only when payment methods have loaded and the
        // cached list holds a card type. Without any usable problem, the banner slides out.
        if (BookingController.hasNoUsablePaymentMethod) {
            if (SessionHandler.paymentMethodContents != null) {
                if (SessionHandler.paymentMethodsCache?.first?.content?.any { param -> param.paymentType.isCard } == true) {
                    if (binding!!.paymentMethodRequired.visibility != View.VISIBLE) {
                        animateCardRequired(true, null)
                        startPaymentWobble()
                    }
                    binding!!.placeBookingLayoutConfirm.isEnabled = false
                }
            }
        }
        else hideCardRequired(null)

        val paymentMethod = BookingController.findMatchingPaymentMethod()
        val allowed = SettingsManager.isPaymentMethodAllowed(paymentMethod.paymentMethod)
        val currentPosition = binding!!.carSlider.currentItem
        // Fills the quote and ETA area only when the current page's view holder exists.
        if (carAdapter!!.getViewHolder(currentPosition) != null) {
            if (BookingController.isAsap()) {
                // Example: an average pickup ETA of 5 and a route ETA of 20 put the arrival 25
                // minutes from now in the booking time zone. The route ETA must be above −1, and
                // the average must be present.
                val eta = BookingController.routeEtaForState
                val pickUpEta = BookingController.averageEta
                if (eta != null && (eta > -1 && pickUpEta != null)) {
                    val arrival = Calendar.getInstance(BookingController.timeZone)
                    arrival.add(Calendar.MINUTE, (pickUpEta + eta).toInt())
                    val now = Calendar.getInstance()
                    // Shows the time alone when the arrival's date fields do not pass today's.
                    // Otherwise it shows day, month and time within the same year, and a full
                    // date-time across years. For example, 23:50 plus 25 minutes lands on a later
                    // day-of-month, so the day-and-month form is used.
                    val arriveTime = if ((arrival[Calendar.DATE] <= now[Calendar.DATE]) && (arrival[Calendar.MONTH] <= now[Calendar.MONTH]) && (arrival[Calendar.YEAR] <= now[Calendar.YEAR])) {
                        formatTime(arrival, BookingController.timeZone)
                    } else if (arrival[Calendar.YEAR] == now[Calendar.YEAR]) {
                        val dateFormat: DateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
                        dateFormat.timeZone = BookingController.timeZone
                        String.format("%s, %s", dateFormat.format(arrival.time), formatTime(arrival, BookingController.timeZone))
                    } else {
                        formatDateTime(arrival, BookingController.timeZone)
                    }
                    carAdapter!!.setViewEta(currentPosition, getString(R.string.arrive_by_colon, arriveTime))
                } else {
                    carAdapter!!.clearViewEta(currentPosition)
                }
            } else if (BookingController.isFlightPickUp) {
                val date = formatTime(BookingController.pickUpDateCopy!!, BookingController.timeZone)
                carAdapter!!.setViewEta(currentPosition, getString(R.string.see_you_around_colon, date))
            } else {
                val date = formatTime(BookingController.pickUpDateCopy!!, BookingController.timeZone)
                carAdapter!!.setViewEta(currentPosition, getString(R.string.meet_at_colon, date))
            }
            // A good quote also restarts the loyalty transaction load when loyalty is on. The
            // prices are shown only if the payment method is allowed. Otherwise the page shows
            // quote-not-applicable.
            if (BookingController.quoteState === BookingController.QuoteState.GOOD) {
                if (SettingsManager.isLoyaltyEnabled) {
                    LoyaltyController.restartTransactionLoad(0)
                }
                if (allowed) {
                    val adapter = carAdapter!!
                    val isFixedPrice = BookingController.isFixedPrice
                    val currency = BookingController.currencyCode
                    val displayPrice = BookingController.displayPrice!!
                    val isLoyaltyCode = BookingController.isLoyaltyCode
                    adapter.quoteShown.put(currentPosition, true)
                    val viewHolder = adapter.viewHolders[currentPosition]
                    if (viewHolder != null) {
                        // getDisplayPrices yields an original and a current price. An empty
                        // original is hidden. The gradient border marks an applied loyalty code,
                        // and the price-type label appears only when the settings allow it.
                        val prices = SettingsManager.getDisplayPrices(isFixedPrice, currency, displayPrice)
                        viewHolder.originalQuoteText.text = prices.first
                        viewHolder.originalQuoteText.visibility = if (prices.first.isEmpty()) View.GONE else View.VISIBLE
                        viewHolder.originalQuoteTextLoader.visibility = View.GONE
                        viewHolder.quoteText.text = prices.second
                        viewHolder.quoteText.visibility = View.VISIBLE
                        viewHolder.quoteTextLoader.visibility = View.INVISIBLE
                        viewHolder.quoteFailedText.visibility = View.GONE
                        viewHolder.cardGradientBorder.visibility = if (isLoyaltyCode) View.VISIBLE else View.INVISIBLE
                        viewHolder.priceTypeText.setText(if (isFixedPrice) R.string.booking_price_fixed else R.string.booking_price_estimated)
                        viewHolder.priceTypeText.visibility = if (SettingsManager.isPriceTypeShown()) View.VISIBLE else View.GONE
                    }
                } else {
                    carAdapter!!.setViewTitle(currentPosition, getString(R.string.quote_not_applicable), null, true)
                }
            } else if (BookingController.quoteState === BookingController.QuoteState.CALCULATING) {
                if (allowed) {
                    carAdapter!!.clearViewQualityIssue(currentPosition, BookingController.hasPromoCode)
                } else {
                    carAdapter!!.setViewTitle(currentPosition, getString(R.string.quote_not_applicable), null, true)
                }
            } else if (BookingController.quoteState === BookingController.QuoteState.INVALID) {
                // The message depends on the cause. An invalid payment method shows an add-payment
                // or invalid-payment text. An ASAP booking with no vehicles suggests prebooking,
                // and anything else suggests trying another vehicle.
                if (!paymentMethod.isValid) {
                    if (BookingController.hasNoUsablePaymentMethod) {
                        carAdapter!!.setViewTitle(currentPosition, getString(R.string.booking_screen_invalid_payment_title), getString(R.string.booking_screen_invalid_payment_subtext), false)
                    } else {
                        carAdapter!!.setViewTitle(currentPosition, getString(R.string.booking_screen_invalid_payment), null, false)
                    }
                } else if (BookingController.isAsap() && BookingController.vehicleState === VehicleMarkerList.State.NO_VEHICLES) {
                    carAdapter!!.setViewTitle(currentPosition, getString(R.string.eta_unavailable), getString(R.string.try_prebook), false)
                } else {
                    carAdapter!!.setViewTitle(currentPosition, getString(R.string.eta_unavailable), getString(R.string.try_another), false)
                }
            } else {
                carAdapter!!.clearViewQualityIssue(currentPosition, BookingController.hasPromoCode)
            }
            // Confirm is turned off on an INVALID quote and on again on a GOOD one. In other
            // states, such as CALCULATING, it keeps its current setting.
            if (binding!!.placeBookingLayoutConfirm.isEnabled && BookingController.quoteState === BookingController.QuoteState.INVALID) {
                binding!!.placeBookingLayoutConfirm.isEnabled = false
            } else if (!binding!!.placeBookingLayoutConfirm.isEnabled && BookingController.quoteState === BookingController.QuoteState.GOOD) {
                binding!!.placeBookingLayoutConfirm.isEnabled = true
            }
        }

        // Starts the date wobble once when the pickup time becomes invalid and cancels it once the
        // time is valid again.
        val pickUpTimeInPast = BookingController.isPickUpDateInvalid
        if (pickUpTimeInPast && !dateTimeWobbling) {
            dateTimeWobbleAnimation.start()
            dateTimeWobbling = true
        } else if (!pickUpTimeInPast && dateTimeWobbling) {
            dateTimeWobbleAnimation.cancel()
            dateTimeWobbling = false
        }

        // The cash flag passed to the icon text is true only when cash is enabled and at least one
        // in-use payment method is cash. Google Pay shows its own image in place of the icon text.
        binding!!.bookingScreenPaymentIcon.text = Utility.getPaymentIconText(paymentMethod, BookingController.isCashEnabled() && SessionHandler.paymentMethodContents?.any { x -> x.isInUse && x.paymentType.isCash } == true)
        binding!!.bookingScreenGooglePayIcon.visibility = if (paymentMethod.isGooglePay) View.VISIBLE else View.GONE
        binding!!.bookingScreenPaymentIcon.visibility = if (paymentMethod.isGooglePay) View.GONE else View.VISIBLE

        // Branches follow the ordinals of PaymentMethod.PaymentType
        when (BookingController.paymentType.ordinal) {
            0, 7 -> {
                if (BookingController.hasNoUsablePaymentMethod) {
                    binding!!.paymentText.setText(R.string.booking_screen_add_payment)
                } else {
                    binding!!.paymentText.setText(R.string.booking_screen_invalid_payment)
                }
            }
            1 -> {
                binding!!.paymentText.setText(R.string.pay_in_taxi_title)
            }
            2 -> {
                val creditCardData: CreditCardData? = paymentMethod.creditCardData
                binding!!.paymentText.text = if (creditCardData != null) {
                    getString(R.string.booking_card, Utility.formatCardNumber(creditCardData.creditCardLastFour))
                } else {
                    getString(R.string.booking_screen_card)
                }
            }
            3, 4, 5, 6 -> {
                binding!!.paymentText.text = paymentMethod.paymentDescription
            }
            8 -> {
                binding!!.paymentText.text = paymentMethod.paymentName
            }
        }

        binding!!.noteIcon.text = RalvirexIcons.Icon.aci_add_note.formattedName

        // The labels are coloured with the arch's start and end colours to match its ends. Both
        // addresses are dereferenced with !!, so they must be set here.
        binding!!.pickupMarkerAddress.address.text = BookingController.pickUpAddress!!.addressText
        binding!!.pickupMarkerAddress.address.setTextColor(SettingsManager.archStartColour)
        binding!!.pickupMarkerAddress.addressIcon.setTextColor(SettingsManager.archStartColour)
        binding!!.pickupMarkerAddress.etaBackground.background.colorFilter = PorterDuffColorFilter(SettingsManager.archStartColour, PorterDuff.Mode.SRC_IN)
        binding!!.destinationMarkerAddress.address.text = BookingController.destinationAddress!!.addressText
        binding!!.destinationMarkerAddress.address.setTextColor(SettingsManager.archEndColour)
        binding!!.destinationMarkerAddress.eta.visibility = View.GONE

        // The pickup label shows a flight icon for flights, ETA minutes for ASAP, and a calendar
        // icon for scheduled pickups.
        when {
            BookingController.pickUpAddress!!.isFlight -> {
                binding!!.pickupMarkerAddress.flight.visibility = View.VISIBLE
                binding!!.pickupMarkerAddress.nonAsap.visibility = View.GONE
                binding!!.pickupMarkerAddress.eta.visibility = View.GONE
                binding!!.pickupMarkerAddress.noEta.visibility = View.GONE
                binding!!.pickupMarkerAddress.etaLoading.visibility = View.GONE
            }
            BookingController.isAsap() -> {
                binding!!.pickupMarkerAddress.flight.visibility = View.GONE
                binding!!.pickupMarkerAddress.nonAsap.visibility = View.GONE
                val quoteMins = BookingController.averageEta
                if (quoteMins != null) {
                    // Clamps to at least one minute, so an average of 0 shows "1" with the
                    // singular unit. An average of 2 or more uses the plural.
                    val minutesHigh = java.lang.Long.max(quoteMins, 1)
                    binding!!.pickupMarkerAddress.eta.visibility = View.VISIBLE
                    binding!!.pickupMarkerAddress.noEta.visibility = View.GONE
                    binding!!.pickupMarkerAddress.etaLoading.visibility = View.GONE
                    binding!!.pickupMarkerAddress.etaValue.text = minutesHigh.toString()
                    binding!!.pickupMarkerAddress.etaUnit.text = getString(if (minutesHigh > 1) R.string.mins_plural else R.string.mins_singular)
                } else if (BookingController.vehicleState !== VehicleMarkerList.State.NO_VEHICLES
                    && (BookingController.vehicleState !== VehicleMarkerList.State.GHOST_ETA || BookingController.quoteState !== BookingController.QuoteState.INVALID)) {
                    // When no ETA has arrived yet but vehicles may still exist, the spinner
                    // replaces the value only on a refresh or when no value has been shown.
                    // Otherwise the last value stays visible.
                    if (refresh || binding!!.pickupMarkerAddress.etaValue.length() == 0) {
                        binding!!.pickupMarkerAddress.eta.visibility = View.GONE
                        binding!!.pickupMarkerAddress.noEta.visibility = View.GONE
                        binding!!.pickupMarkerAddress.etaLoading.visibility = View.VISIBLE
                    }
                } else {
                    binding!!.pickupMarkerAddress.eta.visibility = View.GONE
                    binding!!.pickupMarkerAddress.noEta.visibility = View.VISIBLE
                    binding!!.pickupMarkerAddress.etaLoading.visibility = View.GONE
                }
            }
            else -> {
                binding!!.pickupMarkerAddress.flight.visibility = View.GONE
                binding!!.pickupMarkerAddress.nonAsap.visibility = View.VISIBLE
                binding!!.pickupMarkerAddress.eta.visibility = View.GONE
                binding!!.pickupMarkerAddress.noEta.visibility = View.GONE
                binding!!.pickupMarkerAddress.etaLoading.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the binding by hand. Before each lookup it records that view's id, and a null result
     * breaks out of the do-while(false) block. The constructor then throws a NullPointerException
     * naming the resource of the first missing view. The root is cast to RelativeLayout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.booking_screen, container, false)
        var missingId = R.id.arch
        bind@ do {
            val arch = rootView.findViewById<ArchView>(R.id.arch) ?: break@bind
            missingId = R.id.bookingInfoBar
            val bookingInfoBar = rootView.findViewById<LinearLayout>(R.id.bookingInfoBar) ?: break@bind
            missingId = R.id.bookingScreenFooter
            val bookingScreenFooter = rootView.findViewById<RelativeLayout>(R.id.bookingScreenFooter) ?: break@bind
            missingId = R.id.bookingScreenGooglePayIcon
            val bookingScreenGooglePayIcon = rootView.findViewById<AppCompatImageView>(R.id.bookingScreenGooglePayIcon) ?: break@bind
            missingId = R.id.bookingScreenLoyaltyContainer
            val bookingScreenLoyaltyContainer = rootView.findViewById<LinearLayout>(R.id.bookingScreenLoyaltyContainer) ?: break@bind
            missingId = R.id.bookingScreenLoyaltyIcon
            val bookingScreenLoyaltyIcon = rootView.findViewById<IconicsTextView>(R.id.bookingScreenLoyaltyIcon) ?: break@bind
            missingId = R.id.bookingScreenLoyaltyTxt
            val bookingScreenLoyaltyTxt = rootView.findViewById<TextView>(R.id.bookingScreenLoyaltyTxt) ?: break@bind
            missingId = R.id.bookingScreenPaymentIcon
            val bookingScreenPaymentIcon = rootView.findViewById<IconicsTextView>(R.id.bookingScreenPaymentIcon) ?: break@bind
            missingId = R.id.bookingScreenTopFrame
            val bookingScreenTopFrame = rootView.findViewById<RelativeLayout>(R.id.bookingScreenTopFrame) ?: break@bind
            missingId = R.id.bottomSheetBackground
            val bottomSheetBackground = rootView.findViewById<MaterialCardView>(R.id.bottomSheetBackground) ?: break@bind
            missingId = R.id.carSlider
            val carSlider = rootView.findViewById<com.ralvirex.premiumapp3.ui.controls.ViewPager>(R.id.carSlider) ?: break@bind
            missingId = R.id.carSliderTabs
            val carSliderTabs = rootView.findViewById<VehicleTabLayout>(R.id.carSliderTabs) ?: break@bind
            missingId = R.id.datetimeIcon
            val datetimeIcon = rootView.findViewById<IconicsTextView>(R.id.datetimeIcon) ?: break@bind
            missingId = R.id.datetimeLayout
            val datetimeLayout = rootView.findViewById<LinearLayout>(R.id.datetimeLayout) ?: break@bind
            missingId = R.id.datetimeText
            val datetimeText = rootView.findViewById<TextView>(R.id.datetimeText) ?: break@bind
            missingId = R.id.destinationMarkerAddress
            val destinationMarkerView = rootView.findViewById<View>(R.id.destinationMarkerAddress) ?: break@bind
            val destinationMarkerAddress = EtaViewBinding.bind(destinationMarkerView)
            missingId = R.id.markerLayout
            val markerLayout = rootView.findViewById<RelativeLayout>(R.id.markerLayout) ?: break@bind
            missingId = R.id.myLocation
            val myLocation = rootView.findViewById<FloatingButton>(R.id.myLocation) ?: break@bind
            missingId = R.id.myLocationIcon
            val myLocationIcon = rootView.findViewById<IconicsButton>(R.id.myLocationIcon) ?: break@bind
            missingId = R.id.noteIcon
            val noteIcon = rootView.findViewById<IconicsTextView>(R.id.noteIcon) ?: break@bind
            missingId = R.id.noteLayout
            val noteLayout = rootView.findViewById<LinearLayout>(R.id.noteLayout) ?: break@bind
            missingId = R.id.noteText
            val noteText = rootView.findViewById<TextView>(R.id.noteText) ?: break@bind
            missingId = R.id.paymentLayout
            val paymentLayout = rootView.findViewById<LinearLayout>(R.id.paymentLayout) ?: break@bind
            missingId = R.id.paymentMethodRequired
            val paymentMethodRequired = rootView.findViewById<LinearLayout>(R.id.paymentMethodRequired) ?: break@bind
            missingId = R.id.paymentMethodRequiredButton
            val paymentMethodRequiredButton = rootView.findViewById<AppCompatButton>(R.id.paymentMethodRequiredButton) ?: break@bind
            missingId = R.id.paymentMethodRequiredMessage
            val paymentMethodRequiredMessage = rootView.findViewById<TextView>(R.id.paymentMethodRequiredMessage) ?: break@bind
            missingId = R.id.paymentMethodRequiredTitle
            val paymentMethodRequiredTitle = rootView.findViewById<TextView>(R.id.paymentMethodRequiredTitle) ?: break@bind
            missingId = R.id.paymentText
            val paymentText = rootView.findViewById<TextView>(R.id.paymentText) ?: break@bind
            missingId = R.id.pickupMarkerAddress
            val pickupMarkerView = rootView.findViewById<View>(R.id.pickupMarkerAddress) ?: break@bind
            val pickupMarkerAddress = EtaViewBinding.bind(pickupMarkerView)
            missingId = R.id.placeBookingLayoutConfirm
            val placeBookingLayoutConfirm = rootView.findViewById<MaterialCardView>(R.id.placeBookingLayoutConfirm) ?: break@bind
            missingId = R.id.placeBookingTxt
            val placeBookingTxt = rootView.findViewById<TextView>(R.id.placeBookingTxt) ?: break@bind
            binding = VehicleSheetBinding(
                rootView as RelativeLayout, arch, bookingInfoBar, bookingScreenFooter, bookingScreenGooglePayIcon,
                bookingScreenLoyaltyContainer, bookingScreenLoyaltyIcon, bookingScreenLoyaltyTxt, bookingScreenPaymentIcon,
                bookingScreenTopFrame, bottomSheetBackground, carSlider, carSliderTabs, datetimeIcon, datetimeLayout,
                datetimeText, destinationMarkerAddress, markerLayout, myLocation, myLocationIcon, noteIcon, noteLayout,
                noteText, paymentLayout, paymentMethodRequired, paymentMethodRequiredButton, paymentMethodRequiredMessage,
                paymentMethodRequiredTitle, paymentText, pickupMarkerAddress, placeBookingLayoutConfirm, placeBookingTxt
            )
            return binding!!.root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /**
     * Resets firstLayout, so the next view zooms again, drops the adapter, and removes the global
     * layout listener added in onViewCreated before the base class tears the view down.
     */
    override fun onDestroyView() {
        firstLayout = true
        carAdapter = null
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    /**
     * Runs on every layout pass. It pads the top frame by the bottom sheet's height and reports a
     * screen rect whose top is the status-bar inset and whose bottom is the sheet height minus 15
     * dp. windowInsets must be set here. Marker offsets are then recomputed from the new label
     * sizes.
     */
    override fun onGlobalLayout() {
        if (binding == null) return
        if (BookingController.isReadyForQuote() && isVisible) {
            val padding = (binding!!.bottomSheetBackground.height - Utility.dpToPx(15)).toInt()
            binding!!.bookingScreenTopFrame.setPadding(0, 0, 0, binding!!.bottomSheetBackground.height)
            ScreenRect(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, padding)
            refreshVehicleSpecification()
            if (firstLayout) {
                firstLayout = false
                // On the first qualifying layout, it caps the pickup label at half the root width
                // or 200 dp, whichever is smaller. Example: a 1080 px root at 3× density gives
                // min(540, 600) = 540 px. It then fits the camera to the stops.
                binding!!.pickupMarkerAddress.address.maxWidth = Math.min(binding!!.root.width / 2f, Utility.dpToPx(200)).toInt()
                zoomToFitMarkers()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Computes the label offsets before the posted update, so marker placement is ready when
        // the sheet redraws.
        refreshVehicleSpecification()
        // Posted so it runs after this callback returns. handleBookingUpdate returns early unless
        // the fragment reports resumed and visible.
        Handler().post { handleBookingUpdate(null) }
        restartPaymentWobbleTimer()
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending payment wobble. onResume restarts the timer.
        handler.removeCallbacks(paymentWobbleTask)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTransitions()
        handleEventInset(null)

        // Both labels stay INVISIBLE until a screen-position event passes a non-null point to
        // positionMarker.
        binding!!.pickupMarkerAddress.root.visibility = View.INVISIBLE
        binding!!.destinationMarkerAddress.root.visibility = View.INVISIBLE
        binding!!.pickupMarkerAddress.markerContainer.setOnClickListener(this)
        binding!!.destinationMarkerAddress.markerContainer.setOnClickListener(this)
        binding!!.myLocation.hide()

        binding!!.myLocationIcon.text = RalvirexIcons.Icon.aci_current_location.formattedName
        BindingHelper.addWord(binding!!.myLocationIcon, R.string.icon_word_my_location)
        binding!!.pickupMarkerAddress.nonAsap.text = RalvirexIcons.Icon.aci_calendar_tick.formattedName
        binding!!.pickupMarkerAddress.noEta.text = RalvirexIcons.Icon.aci_question_circle.formattedName
        binding!!.pickupMarkerAddress.flight.text = RalvirexIcons.Icon.aci_plane.formattedName
        // The banner starts GONE and confirm starts disabled. handleBookingUpdate enables confirm
        // only after a GOOD quote.
        binding!!.paymentMethodRequired.visibility = View.GONE
        binding!!.noteLayout.setOnClickListener(this)
        binding!!.myLocationIcon.setOnClickListener(this)
        binding!!.placeBookingLayoutConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.placeBookingLayoutConfirm.isSelected = true
        binding!!.placeBookingLayoutConfirm.isEnabled = false
        binding!!.placeBookingLayoutConfirm.setOnClickListener(this)
        binding!!.paymentLayout.setOnClickListener(this)
        binding!!.datetimeLayout.setOnClickListener(this)
        val settings = SettingsManager.settings
        // Hidden when a prebooking limit is enabled and set to zero days or fewer. For example,
        // enabled with 0 hides the row, while a disabled limit always shows it.
        binding!!.datetimeLayout.visibility = if (settings.translatedSettings.maxDaysForPreBookingEnabled && settings.translatedSettings.maxDaysForPreBooking <= 0) View.GONE else View.VISIBLE

        // Label and icon follow the enabled features: both show a combined label, one shows its
        // own label, and neither hides the row.
        if (SettingsManager.isPromotionEnabled && SettingsManager.isLoyaltyEnabled) {
            binding!!.bookingScreenLoyaltyTxt.text = getString(R.string.booking_screen_promos_rewards)
            binding!!.bookingScreenLoyaltyIcon.text = RalvirexIcons.Icon.aci_gift.formattedName
        } else if (SettingsManager.isPromotionEnabled) {
            binding!!.bookingScreenLoyaltyTxt.text = getString(R.string.booking_screen_promos)
            binding!!.bookingScreenLoyaltyIcon.text = RalvirexIcons.Icon.aci_promo.formattedName
        } else if (SettingsManager.isLoyaltyEnabled) {
            binding!!.bookingScreenLoyaltyTxt.text = getString(R.string.booking_screen_rewards)
            binding!!.bookingScreenLoyaltyIcon.text = RalvirexIcons.Icon.aci_gift.formattedName
        } else {
            binding!!.bookingScreenLoyaltyContainer.visibility = View.GONE
        }
        binding!!.bookingScreenLoyaltyContainer.setOnClickListener(this)

        MapStateEvent(MapViewFragment.STATE.CONFIRMED_JOURNEY)
        ActionBarEvent(true, true)
        NavigationFabEvent(true)
        EVENT_SET_ACTION_BAR_TITLE()
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        // For a travel account whose cap specs are missing or stale, the specs are reloaded for
        // the selected payment method, and the tabs show loading below. Non-travel payments just
        // drop any cached cap specs.
        val journeyChange = needsVehicleRefresh()
        if (journeyChange) {
            VehicleController.clearCapSpecifications()
            VehicleController.loadCapVehicleSpecifications(BookingController.getPaymentMethodId())
            VehicleController.capAccountId = BookingController.getPaymentMethodId()
        } else if (!BookingController.isTravelAccountSelected) {
            VehicleController.clearCapSpecifications()
        }
        // A vehicle card click switches this fragment's transitions to a whole-screen fade and
        // opens the details screen in place of it, on the back stack.
        carAdapter = CarAdapter(SettingsManager.vehicleSpecifications) { v: View ->
            setEnterTransition(Fade().apply {
                addTarget(R.id.bookingScreen)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            reenterTransition = enterTransition
            exitTransition = Fade().apply {
                addTarget(R.id.bookingScreen)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
            returnTransition = exitTransition
            val carImageView = v.findViewById<View>(R.id.carImage)!!
            val transitionName = ViewCompat.getTransitionName(carImageView)
            val vehicleDetailsFragment = VehicleDetailsFragment()
            val bundle = Bundle()
            ApplicationInstance.logMessage("Show: VehicleDetailsFragment")
            // The car image is shared only when it has a transition name. The name is passed under
            // PARAM_TRANSITION_NAME so the details screen can use it too.
            PresentationController.activity.supportFragmentManager.beginTransaction().apply {
                if (transitionName != null) {
                    addSharedElement(carImageView, transitionName)
                    bundle.putString("PARAM_TRANSITION_NAME", transitionName)
                }
                vehicleDetailsFragment.arguments = bundle
                addToBackStack("VehicleDetailsFragment")
                replace(R.id.fragmentContainer, vehicleDetailsFragment, "VehicleDetailsFragment")
            }.commit()
        }
        binding!!.carSlider.adapter = carAdapter
        // The page transformer is applied on every API level except 28.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            binding!!.carSlider.setPageTransformer(false, CarAdapter.Helper())
        }
        binding!!.carSliderTabs.setViewPager(binding!!.carSlider)
        binding!!.carSliderTabs.setOnPageChangeListener(this)
        // Falls back to the first vehicle when the selected one is not listed
        binding!!.carSlider.currentItem = SettingsManager.vehicleSpecifications.indexOfFirst { param -> param.id == BookingController.vehicleSpecificationId }.coerceAtLeast(0)
        // Tabs show loading while cap specs load or while payment methods have not yet loaded.
        binding!!.carSliderTabs.setLoading(journeyChange || SessionHandler.paymentMethodContents == null)
        BookingController.isFlightPickUp
        binding!!.datetimeIcon.text = RalvirexIcons.Icon.aci_calendar.formattedName
        binding!!.placeBookingTxt.text = buttonText
        BookingController.refreshBookingState()
        VehicleController.refreshVehicleMarkers()

        binding!!.paymentMethodRequiredButton.setOnClickListener(this)

        // The payment icon bobs vertically by ±10 px and rocks ±10° at the same time, over 2000 ms
        // with accelerate-decelerate timing. OneShotPreDrawListener runs PivotCenterRunnable once
        // before the icon's next draw.
        val createPayment = createWobbleAnimator(10f) { f -> binding?.bookingScreenPaymentIcon?.translationY = f }
        val createWobbleAnimator2 =
            createWobbleAnimator(10f) { f -> binding?.bookingScreenPaymentIcon?.rotation = f }
        val paymentIcon = binding!!.bookingScreenPaymentIcon
        OneShotPreDrawListener.add(paymentIcon, PivotCenterRunnable(paymentIcon, paymentIcon))
        paymentWobbleAnimation = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 2000L
            playTogether(createPayment, createWobbleAnimator2)
        }
        // The date icon shakes sideways by ±10 px and rocks ±10°. The set waits 2000 ms before
        // each start, runs for 2000 ms and carries a DateTimeWobbleListener built with both child
        // animators.
        val createWobbleAnimator3 =
            createWobbleAnimator(10f) { f -> binding?.datetimeIcon?.translationX = f }
        val createWobbleAnimator4 =
            createWobbleAnimator(10f) { f -> binding?.datetimeIcon?.rotation = f }
        val datetimeIcon = binding!!.datetimeIcon
        OneShotPreDrawListener.add(datetimeIcon, PivotCenterRunnable(datetimeIcon, datetimeIcon))
        dateTimeWobbleAnimation = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = 2000L
            duration = 2000L
            playTogether(createWobbleAnimator3, createWobbleAnimator4)
            addListener(DateTimeWobbleListener(this, this@BookingFragment, createWobbleAnimator3, createWobbleAnimator4))
        }
    }
}
