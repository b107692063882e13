/*
 * Shows one booking's details over a tracking map. The booking is read from BookingManager by the
 * id in the fragment arguments, the bound views are filled by status, and the map is driven by
 * creating event objects for bounds, routes, markers and the taxi position. A nested Handler runs
 * three message chains: car-location polling, a two-minute booking refresh, and stepping the taxi
 * along snapped road points that handleSnapToRoad queues and moveTaxi consumes. Bus subscriber
 * methods update the shared fields (taxiLocation, route, taxiArriveEta, the snap state) and redraw
 * through updateBookingViews. onCreateView must set binding first, onViewCreated then attaches the
 * bottom sheet and starts the chains, and onDestroyView stops them.
 */
package app.booking.screen

import common.extensions.formatDate
import common.extensions.formatTime
import common.geo.GeoUtils
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.core.graphics.drawable.DrawableCompat
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.GetBookingRoute
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PricingMethod
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.ui.controls.FloatingButton
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView
import com.ralvirex.premiumapp3.ui.controls.WrapWidthTextView
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.bugsee.library.Bugsee
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsButton
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import app.events.BookingCancelledEvent
import app.events.BookingRouteEvent
import app.events.BookingSelection
import app.events.CapSpecError
import app.events.CapSpecSuccess
import app.events.CarBitmapEvent
import app.events.CarDetailsEvent
import app.events.CarLocationEvent
import app.events.EventEnvelope
import app.events.GoogleRouteResponse
import app.events.LocationChangedEvent
import app.events.MapBounds
import app.events.MapStateEvent
import app.events.MoveTaxiEvent
import app.events.NavigationFabEvent
import app.events.NewLocationEvent
import app.events.PaymentMethodsUpdatedEvent
import app.events.RefreshSignal
import app.events.ResetSignal
import app.events.RouteEvent
import app.events.RoutePoints
import app.events.ScreenRect
import app.events.SnappedRoute
import app.events.TrackingMarkersEvent
import app.events.StopSignal
import app.events.TaxiLocationEvent
import app.events.ActionBarEvent
import androidx.transition.Fade
import app.animation.SkeletonHideListener
import app.animation.TextShowListener
import app.animation.snapping.SnappedPoint
import app.booking.AppPreferences2
import app.booking.BookingManager
import app.booking.SettingsManager
import app.databinding.AddressItemBinding
import app.databinding.SkeletonLoaderBinding
import app.databinding.HomeScreenBinding2
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.TimeUnit
import common.helpers.BindingHelper

/**
 * Acts as the click listener for every tappable view; those listeners are registered in
 * updateBookingViews and onViewCreated. Also acts as the global-layout listener that recomputes
 * the sheet's peek height after each layout. binding comes from BaseFragment and is nullable, yet
 * most methods dereference it with !!, so they expect to run only while the view exists.
 */
class BookingDetailsFragment : BaseFragment<HomeScreenBinding2>(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Created from bottomSheetLayout in onViewCreated and set back to null in onDestroyView. Every
     * use goes through !!, so code that reaches it outside that window throws.
     */
    var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Minutes until the taxi reaches the current stage's stop, never below 1, taken from the route
     * duration in handleGoogleRouteResponse. Null means unknown, and the stage messages then use
     * their "soon" wording. It is kept across recreation by onSaveInstanceState and cleared by
     * refreshBooking when the booking stops being current.
     */
    var taxiArriveEta: Int? = null
    /**
     * Snapped point currently shown as the taxi. moveTaxi replaces it only when the next queued
     * point lies at least 25 m away, so small jitter never moves the marker.
     */
    var taxiLocation: SnappedPoint? = null
    /**
     * Raw position of the last snap request. requestSnapToRoad skips any new position within 25 m
     * of it.
     */
    var lastSnapPosition: LatLng? = null
    /**
     * Last point kept from a snapped path. It starts the next request path and is the reference
     * for the 25 m filter in handleSnapToRoad.
     */
    var lastSnappedPoint: LatLng? = null
    /**
     * Time in milliseconds of the last accepted snapped response. While it is 0, the first gap is
     * very large and is capped to 10000 ms in handleSnapToRoad.
     */
    var lastSnapTime: Long = 0
    /**
     * Latest accepted route. fitMapToBounds adds its visible bounds, it is saved across
     * recreation, and its overview is redrawn in onViewCreated for current bookings.
     */
    var route: Route? = null
    /**
     * True while a GetBookingRoute request is pending. onBookingRouteEvent clears it, and while it
     * is set loadBookingRoute does not send another request.
     */
    var routeRequested = false
    /**
     * Once handleGetCapVehicleSpecificationsSuccess shows a specification description, this stops
     * updateBookingViews from overwriting it with the booking's own specification name.
     * onViewCreated resets it.
     */
    var vehicleSpecNameLoaded = false

    /**
     * One handler carries all three message kinds, so the single removeCallbacksAndMessages(null)
     * in onDestroyView stops every chain.
     */
    val trackingHandler = TrackingHandler()
    /**
     * Kept apart from trackingHandler so star steps can be dropped without touching tracking
     * messages.
     */
    private val starHandler = Handler()

    /**
     * FIFO of snapped points waiting to be shown. handleSnapToRoad appends to it, and moveTaxi
     * removes one point per MSG_UPDATE_TAXI_LOCATION message. It is saved as an ArrayList and
     * restored as a new LinkedList.
     */
    var snappedPointsQueue: Queue<SnappedPoint> = LinkedList()

    override fun getScreenName(): String = "BookingDetailsFragment"

    /**
     * Stays true until the first onGlobalLayout that finds a booking while the fragment is
     * visible. That pass replays the sheet callback once, so the views match the sheet's initial
     * state.
     */
    var firstLayout = true

    /**
     * Keeps the background, the floating controls, the action bar and the fragment transitions in
     * step with the sheet. onGlobalLayout also calls it directly on the first layout.
     */
    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        // One animator is shared by all states and cancelled before a new one starts, so two
        // animations never compete for bottomSheet.translationY.
        var animator: ValueAnimator? = null

        // Alpha follows slideOffset: 0 (collapsed) gives a transparent background and 1 (expanded)
        // gives an opaque one. For example, 0.5 gives (255 * 0.5).toInt() = 127.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (binding != null) {
                // Only the red, green and blue parts of the theme colour are used; its alpha is
                // replaced by the slide-derived value.
                val backgroundColor = ContextCompat.getColor(requireContext(), R.color.background)
                binding!!.bookingDetailsScreen.setBackgroundColor(
                    Color.argb(
                        (255 * slideOffset).toInt(),
                        Color.red(backgroundColor),
                        Color.green(backgroundColor),
                        Color.blue(backgroundColor)
                    )
                )
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Local copy of the getter, which does a BookingManager lookup on every read. It is
            // null when binding is gone or the booking is unknown, and then no state is handled.
            val bookingContent = bookingContent
            if (bookingContent != null) {
                // Collapsed state: restores the slide transitions, sets the CLOSE navigation mode,
                // shows cancel only for Dispatched bookings, and shows share and the my-location
                // button as the booking and LocationController.enabled allow.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ActionBarEvent(true, animated = false)
                    setupTransitions()
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
                    if (bookingContent.bookingStatus == BookingStatus.Dispatched) {
                        binding!!.cancel1.show()
                    }
                    if (bookingContent.isCurrent) {
                        binding!!.shareBookingBtn1.show()
                        animator?.cancel()
                        // Animates the card from wherever it is back to a translation of 0. The
                        // first SheetOffsetListener argument is 0 here and 1 and 2 in the other
                        // branches, one value per state.
                        animator = ValueAnimator.ofFloat(binding!!.bottomSheet.translationY, 0F)
                        animator!!.setDuration(150L)
                        animator!!.addUpdateListener(SheetOffsetListener(0, newState, this@BookingDetailsFragment))
                        animator!!.start()
                    }
                    if (!LocationController.enabled) {
                        binding!!.myLocation.show()
                    }
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    ActionBarEvent(true, animated = false)
                    setupTransitions()
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                    binding!!.cancel1.hide()
                    animator?.cancel()
                    animator = ValueAnimator.ofFloat(
                        binding!!.bottomSheet.translationY, binding!!.bottomSheet.height.toFloat()
                    )
                    animator!!.setDuration(150L)
                    animator!!.addUpdateListener(SheetOffsetListener(1, newState, this@BookingDetailsFragment))
                    animator!!.start()
                    binding!!.shareBookingBtn1.hide()
                    if (!LocationController.enabled) {
                        binding!!.myLocation.hide()
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ActionBarEvent(false, animated = false)
                    val enterSet = TransitionSet()
                    val enterFade = Fade()
                    enterFade.addTarget(R.id.bookingDetailsSheet)
                    enterFade.setDuration(350L)
                    enterFade.setInterpolator(DecelerateInterpolator())
                    enterSet.addTransition(enterFade)
                    enterTransition = enterSet
                    reenterTransition = enterSet
                    val exitSet = TransitionSet()
                    val exitFade = Fade()
                    exitFade.addTarget(R.id.bookingDetailsSheet)
                    exitFade.setDuration(350L)
                    exitFade.setInterpolator(DecelerateInterpolator())
                    exitSet.addTransition(exitFade)
                    exitTransition = exitSet
                    returnTransition = exitSet
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                    binding!!.cancel1.hide()
                    animator?.cancel()
                    animator = ValueAnimator.ofFloat(
                        binding!!.bottomSheet.translationY, binding!!.bottomSheet.height.toFloat()
                    )
                    animator!!.setDuration(150L)
                    animator!!.addUpdateListener(SheetOffsetListener(2, newState, this@BookingDetailsFragment))
                    animator!!.start()
                    binding!!.shareBookingBtn1.hide()
                    if (!LocationController.enabled) {
                        binding!!.myLocation.hide()
                    }
                    // A vendorRating of 0 means no rating, so the stars are replayed only for
                    // positive values.
                    if (bookingContent.vendorRating > 0) {
                        showVendorRating(bookingContent.vendorRating)
                    }
                }
            }
        }
    }

    /**
     * The first back press collapses an open sheet; only a back press with the sheet already
     * collapsed pops the back stack to the tag in the arguments. The tag must be present, which
     * show always ensures.
     */
    override fun onBackPressed() {
        if (isVisible) {
            if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                ActionBarEvent(true, animated = false)
            } else {
                PresentationController.popBackStack(argsOrEmpty.getString(arg_POP_TO_TAG)!!)
            }
        }
    }

    /**
     * Slide-from-bottom transitions on bookingDetailsScreen, 350 ms each. The enter slide waits
     * 350 ms before starting, enter decelerates and exit accelerates. The collapsed and dragging
     * callbacks call this again to undo the fades set in the expanded state.
     */
    override fun setupTransitions() {
        val enterSet = TransitionSet()
        val enterSlide = Slide(Gravity.BOTTOM)
        enterSlide.setStartDelay(350L)
        enterSlide.setDuration(350L)
        enterSlide.addTarget(R.id.bookingDetailsScreen)
        enterSlide.setInterpolator(DecelerateInterpolator())
        enterSet.addTransition(enterSlide)
        enterTransition = enterSet
        reenterTransition = enterSet
        val exitSet = TransitionSet()
        val exitSlide = Slide(Gravity.BOTTOM)
        exitSlide.setDuration(350L)
        exitSlide.addTarget(R.id.bookingDetailsScreen)
        exitSlide.setInterpolator(AccelerateInterpolator())
        exitSet.addTransition(exitSlide)
        exitTransition = exitSet
        returnTransition = exitSet
    }

    /**
     * Refits the map and, as a side effect, sets LocationController.enabled to true and hides the
     * my-location button; openNavigation and handleMapMoving do the reverse. The resulting bounds
     * are sent as a MapBounds event with 116 dp of padding.
     */
    fun fitMapToBounds() {
        val bookingContent = bookingContent
        if (bookingContent != null) {
            LocationController.enabled = true

            binding!!.myLocation.hide()

            val llb = LatLngBounds.builder()

            // Follow Taxi to next Stage.
            run {
                // For a current booking with a known taxi position, only the taxi and the stop of
                // the current stage are framed. If that stage is a via the booking lacks, the box
                // holds the taxi alone, and the 100 m expansion below widens it.
                if (bookingContent.isCurrent && !GeoUtils.isNullLocation(taxiLocation?.latLng)) {
                    llb.include(taxiLocation!!.latLng)
                    when (bookingContent.bookingStageType) {
                        BookingContent.StageType.PICKUP -> {
                            llb.include(bookingContent.fromAddressLatLng)
                        }

                        BookingContent.StageType.VIA_1 -> {
                            if (bookingContent.hasVia1()) {
                                llb.include(bookingContent.via1AddressLatLng)
                            }
                        }

                        BookingContent.StageType.VIA_2 -> {
                            if (bookingContent.hasVia2()) {
                                llb.include(bookingContent.via2AddressLatLng)
                            }
                        }

                        BookingContent.StageType.DROP_OFF -> {
                            if (bookingContent.hasDestination()) {
                                llb.include(bookingContent.toAddressLatLng)
                            }
                        }
                    }
                    // Leaves only the run block, so the route bounds and the minimum-size
                    // expansion below still apply.
                    return@run
                }
                // Without a taxi position, every stop the booking has is framed. The pickup is
                // always included.
                llb.include(bookingContent.fromAddressLatLng)
                if (bookingContent.hasVia1()) {
                    llb.include(bookingContent.via1AddressLatLng)
                }
                if (bookingContent.hasVia2()) {
                    llb.include(bookingContent.via2AddressLatLng)
                }
                if (bookingContent.hasDestination()) {
                    llb.include(bookingContent.toAddressLatLng)
                }
            }

            if (route != null) {
                // Both route corners are dereferenced with !!, so the stored route must carry its
                // visible bounds.
                llb.include(route!!.visibleBoundsNorthEast!!)
                llb.include(route!!.visibleBoundsSouthWest!!)
            }

            var bounds = llb.build()
            // Very small boxes are widened. For example, a taxi 40 m from the pickup gives a
            // diagonal under 100 m, and the box is expanded to 100 m.
            if (GeoUtils.diagonalMetres(bounds) < 100) {
                bounds = GeoUtils.expandToMetres(bounds, 100)
            }

            MapBounds(bounds.northeast, bounds.southwest, Utility.dpToPx(116).toInt())
        }
    }

    /**
     * Re-queried on every access and null once binding is null, which turns bus events that arrive
     * after the view is gone into no-ops. Callers copy it into a local so the null check holds for
     * the rest of the method.
     */
    val bookingContent: BookingContent?
        get() = if (binding != null) {
            BookingManager.findBooking(bookingId)
        } else null

    /**
     * Read from the arguments on every access. Bundle.getInt returns 0 when the key is absent.
     */
    val bookingId: Int
        get() = argsOrEmpty.getInt(arg_BOOKING_ID)

    /**
     * Uses a cached booking route when there is one. While a request is already pending and
     * nothing is cached, RouteEvent is created with null. Otherwise the first request is sent and
     * the flag is set; the reply comes back through onBookingRouteEvent.
     */
    fun loadBookingRoute() {
        val bookingRoute = AppPreferences2.getBookingRoute(bookingId)
        if (bookingRoute != null || routeRequested) {
            RouteEvent(bookingRoute)
        } else {
            routeRequested = true
            GetBookingRoute.perform(bookingId)
        }
    }

    // Payment type cases follow PaymentMethod.PaymentType ordinals.
    fun getPaymentText(type: PaymentMethod.PaymentType?, bookingContent: BookingContent): String? {
        // A null type, or any ordinal not listed, falls through to the pay-in-taxi text. Ordinal 2
        // yields the card text with the formatted last four digits when they are known. Ordinals 4
        // to 6 return paymentAccount, which may be null, hence the nullable return type.
        if (type != null) {
            when (type.ordinal) {
                2 -> return if (bookingContent.cardLastFour != null) {
                    getString(R.string.booking_card, Utility.formatCardNumber(bookingContent.cardLastFour))
                } else {
                    getString(R.string.booking_screen_card)
                }

                4, 5, 6 -> return bookingContent.paymentAccount
                7 -> return getString(R.string.apple_pay_title)
                8 -> return getString(R.string.google_pay_title)
            }
        }
        return getString(R.string.pay_in_taxi_title)
    }

    fun updateStageOrigin(
        taxiLocation: SnappedPoint?
    ) {
        val bookingContent = bookingContent
        // Skipped without a booking, without a taxi position, for non-current bookings and once
        // the vehicle has arrived. Otherwise the route is refreshed from the taxi to the stop of
        // the current stage. handleGoogleRouteResponse accepts only routes whose destination
        // matches that same stage stop.
        if (bookingContent != null && !GeoUtils.isNullLocation(taxiLocation?.latLng) && bookingContent.isCurrent && bookingContent.bookingStatus != BookingStatus.VehicleArrived) {
            when (bookingContent.bookingStageType) {
                BookingContent.StageType.PICKUP -> {
                    BookingManager.refreshRoute(
                        taxiLocation!!.latLng, bookingContent.fromAddressLatLng
                    )
                }

                BookingContent.StageType.VIA_1 -> {
                    BookingManager.refreshRoute(
                        taxiLocation!!.latLng, bookingContent.via1AddressLatLng
                    )
                }

                BookingContent.StageType.VIA_2 -> {
                    BookingManager.refreshRoute(
                        taxiLocation!!.latLng, bookingContent.via2AddressLatLng
                    )
                }

                else -> {
                    BookingManager.refreshRoute(
                        taxiLocation!!.latLng, bookingContent.toAddressLatLng
                    )
                }
            }
        }
    }

    /**
     * Collapses the sheet, sets LocationController.enabled to false and shows the my-location
     * button, then creates LocationChangedEvent for the tapped stop. fitMapToBounds reverses the
     * flag and the button.
     */
    fun openNavigation(position: LatLng) {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        LocationController.enabled = false
        binding!!.myLocation.show()
        LocationChangedEvent(position)
    }

    fun sendTrackingUpdate() {
        val bookingContent = bookingContent
        if (bookingContent != null) {
            // Any pending poll is dropped first, so calling this again restarts the chain with an
            // immediate poll instead of adding a second chain. For non-current bookings the chain
            // simply ends.
            trackingHandler.removeMessages(MSG_TRACK_BOOKING_STATUS)
            if (bookingContent.isCurrent) {
                val message = Message.obtain(trackingHandler, MSG_TRACK_BOOKING_STATUS)
                val data = Bundle()
                // The booking id travels in the message data because TrackingHandler is a nested
                // class with no reference to this fragment.
                data.putInt(KEY_TRACKING_BOOKING_ID, bookingContent.bookingId)
                message.data = data
                trackingHandler.sendMessage(message)
            }
        }
    }

    fun setStageMessage(text: String) {
        // The tag holds the last text set, so the TextSwitcher's fade plays only when the text
        // really changes; repeated redraws with the same string leave it still.
        if (text != binding!!.stageMessageText.tag) {
            binding!!.stageMessageText.tag = text
            binding!!.stageMessageText.setText(text)
        }
    }

    fun setStageTitle(text: String) {
        // The same tag check as setStageMessage, applied to the title switcher.
        if (text != binding!!.stageTitleText.tag) {
            binding!!.stageTitleText.tag = text
            binding!!.stageTitleText.setText(text)
        }
    }

    /**
     * The handler binds to the calling thread's looper, so the runnable runs after the current
     * pass has finished; a step still queued when the view goes is dropped in onDestroyView.
     */
    fun showVendorRating(rating: Int) {
        // Each call posts a new step. Both updateBookingViews and the expanded sheet state call
        // this, so a single refresh can post more than one step.
        starHandler.post(LottieStepRunnable(this, rating))
    }

    // Status cases follow BookingStatus ordinals.
    fun refreshBooking() {
        // The first three ordinal cases refetch car details; the middle one also clears the route
        // and its drawing. Any other status resets all tracking state when the booking is no
        // longer current. After that the map is refitted when LocationController.enabled is true,
        // the status poll is started if none is pending, the views are redrawn and the stage route
        // is refreshed.
        val bookingContent = bookingContent
        if (bookingContent != null) {
            when (bookingContent.bookingStatus.ordinal) {
                8, 10 -> {
                    GetCarDetails.perform(bookingId)
                }

                9 -> {
                    route = null
                    RouteEvent(null)
                    RefreshSignal()
                    GetCarDetails.perform(bookingId)
                }

                else -> {
                    // When the booking is no longer current, queued taxi steps, the snap state and
                    // the ETA are cleared, and the stored booking route is loaded in place of the
                    // live one. StopSignal and RefreshSignal are then created.
                    if (!bookingContent.isCurrent) {
                        trackingHandler.removeMessages(MSG_UPDATE_TAXI_LOCATION)
                        route = null
                        loadBookingRoute()
                        taxiLocation = null
                        taxiArriveEta = null
                        snappedPointsQueue.clear()
                        lastSnapPosition = null
                        lastSnappedPoint = null
                        lastSnapTime = 0
                        StopSignal()
                        RefreshSignal()
                    }
                }
            }

            if (LocationController.enabled) {
                fitMapToBounds()
            }

            // Checking for a pending poll first avoids an extra immediate poll while a chain is
            // already scheduled.
            if (!trackingHandler.hasMessages(MSG_TRACK_BOOKING_STATUS)) {
                sendTrackingUpdate()
            }

            updateBookingViews()
            // Uses the field taxiLocation, which is null after the reset above, so no route
            // refresh is sent in that case.
            updateStageOrigin(taxiLocation)
        }
    }

    /**
     * Requests road snapping for a taxi position. Nothing happens without a valid position, a
     * heading and a call sign, or while the position is within 25 m of the last request. The path
     * sent has two points: the last snapped point (or the new point itself when none exists)
     * followed by the new point. On the very first call it is therefore [p, p].
     */
    fun requestSnapToRoad(
        latLng: LatLng?, vehicleHeading: Float?, vehicleCallSign: String?
    ) {
        if (!GeoUtils.isNullLocation(latLng) && vehicleHeading != null && vehicleCallSign != null
            && !GeoUtils.isWithinMetres(latLng, lastSnapPosition, 25)
        ) {
            lastSnapPosition = latLng
            val path = ArrayList<LatLng?>()
            path.add(if (!GeoUtils.isNullLocation(lastSnappedPoint)) lastSnappedPoint!! else latLng!!)
            path.add(latLng!!)

            if (path.isNotEmpty()) {
                // The previous snap task stored in BookingManager is cancelled before the new one
                // is stored there.
                BookingManager.snapToRoadTask?.cancel(true)
                BookingManager.snapToRoadTask = GetPointSnapToRoad.perform(path, vehicleHeading, vehicleCallSign)
            }
        }
    }

    // Status cases follow BookingStatus ordinals.
    fun updateBookingViews() {
        // Rebuilds every view from the current booking and the tracking fields. It is called after
        // most events, so every branch sets visibilities explicitly rather than relying on earlier
        // state.
        val bookingContent = bookingContent
        if (bookingContent != null) {
            with(binding!!) {

                // Location markers for Stage tracking.
                TrackingMarkersEvent(
                    bookingContent.fromAddressLatLng,
                    bookingContent.via1AddressLatLng,
                    bookingContent.via2AddressLatLng,
                    bookingContent.toAddressLatLng,
                    taxiArriveEta,
                    when (bookingContent.bookingStageType) {
                        BookingContent.StageType.PICKUP -> {
                            0
                        }

                        BookingContent.StageType.VIA_1 -> {
                            1
                        }

                        BookingContent.StageType.VIA_2 -> {
                            2
                        }

                        // The drop-off marker index counts the stops before it. With no vias it is
                        // 1, with via 1 only it is 2, and with via 2 present it is 3.
                        BookingContent.StageType.DROP_OFF -> {
                            if (bookingContent.hasVia2()) {
                                3
                            } else if (!bookingContent.hasVia1()) {
                                1
                            } else {
                                2
                            }
                        }
                    }
                )
                val vehicleDetails = bookingContent.vehicleDetails
                // With a vehicle call sign, both driver cards are filled. The photo comes from the
                // image cache when it is there; otherwise it is requested once the vehicle details
                // are loaded, and onBitmapLoaded fills it later.
                if (vehicleDetails?.vehicleCallSign != null) {
                    val bmp: Bitmap? = ImageController.getBookingImage(bookingContent)
                    if (bmp != null) {
                        driverImageLoading1.visibility = View.GONE
                        driverImage1.visibility = View.VISIBLE
                        driverImage1.setImageBitmap(bmp)

                        driverImageLoading2.visibility = View.GONE
                        driverImage2.visibility = View.VISIBLE
                        driverImage2.setImageBitmap(bmp)
                    } else if (bookingContent.vehicleDetails.loaded) {
                        ImageController.loadBookingImage(
                            bookingContent.bookingId, bookingContent.vehicleDetails.vehicleCallSign!!
                        )
                    }
                    driverName1.text = bookingContent.vehicleDetails.driverName
                    driverName2.text = bookingContent.vehicleDetails.driverName
                    driverName1.visibility = View.VISIBLE
                    driverName2.visibility = View.VISIBLE
                    driverNameLoading1.visibility = View.GONE
                    driverNameLoading2.visibility = View.GONE
                    // When AppPreferences2 has a badge label, it is prefixed and only the label is
                    // bolded. For example, label "ID" and badge "123" give "ID 123" with the first
                    // two characters bold.
                    if (!bookingContent.vehicleDetails.badgeId.isNullOrBlank()) {
                        var text = SpannableString(bookingContent.vehicleDetails.badgeId)
                        val badgeIdLabel = AppPreferences2.badgeIdLabel
                        if (badgeIdLabel != null) {
                            text = SpannableString("$badgeIdLabel $text")
                            text.setSpan(StyleSpan(Typeface.BOLD), 0, badgeIdLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        driverBadgeId1.visibility = View.VISIBLE
                        driverBadgeId1.text = text
                        driverBadgeId2.visibility = View.VISIBLE
                        driverBadgeId2.text = text
                    } else {
                        driverBadgeId1.visibility = View.GONE
                        driverBadgeId2.visibility = View.GONE
                    }
                    if (bookingContent.vehicleDetails.ratingValue == null) {
                        driverRating1.visibility = View.GONE
                        driverRating2.visibility = View.GONE

                        driverRatingStar1.visibility = View.GONE
                        driverRatingStar2.visibility = View.GONE
                    } else {
                        // One decimal in the default locale. For example, 4.75 becomes "4.8", or
                        // "4,8" in locales that use a decimal comma.
                        driverRating1.text = String.format(
                            Locale.getDefault(), "%.1f", bookingContent.vehicleDetails.ratingValue
                        )
                        driverRating2.text = String.format(
                            Locale.getDefault(), "%.1f", bookingContent.vehicleDetails.ratingValue
                        )
                        driverRating1.visibility = View.VISIBLE
                        driverRating2.visibility = View.VISIBLE

                        driverRatingStar1.visibility = View.VISIBLE
                        driverRatingStar2.visibility = View.VISIBLE
                    }
                    // Separators are added only between parts that are present. Make and model are
                    // joined by a space, the registration follows ", " and the colour follows " |
                    // ". For example, only make "Ford" and registration "AB12" give "Ford, AB12".
                    val details = StringBuilder()
                    if (!bookingContent.vehicleDetails.vehicleMake.isNullOrEmpty()) {
                        details.append(bookingContent.vehicleDetails.vehicleMake)
                    }
                    if (!bookingContent.vehicleDetails.vehicleModel.isNullOrEmpty()) {
                        if (details.isNotEmpty()) {
                            details.append(" ")
                        }
                        details.append(bookingContent.vehicleDetails.vehicleModel)
                    }
                    if (!bookingContent.vehicleDetails.vehicleRegistrationNumber.isNullOrEmpty()) {
                        if (details.isNotEmpty()) {
                            details.append(", ")
                        }
                        details.append(bookingContent.vehicleDetails.vehicleRegistrationNumber)
                    }
                    if (!bookingContent.vehicleDetails.vehicleColour.isNullOrEmpty()) {
                        if (details.isNotEmpty()) {
                            details.append(" | ")
                        }
                        details.append(bookingContent.vehicleDetails.vehicleColour)
                    }
                    vehicleDetails1.text = details.toString()
                    vehicleDetails2.text = details.toString()
                    vehicleDetails1.visibility = View.VISIBLE
                    vehicleDetails2.visibility = View.VISIBLE

                    vehicleDetailsLoading1.visibility = View.GONE
                    vehicleDetailsLoading2.visibility = View.GONE
                } else {
                    // Without a call sign, the driver and vehicle text give way to skeleton
                    // loaders. The badge and the photo views are not touched in this branch.
                    driverName1.visibility = View.GONE
                    driverName2.visibility = View.GONE
                    driverNameLoading1.visibility = View.VISIBLE
                    driverNameLoading2.visibility = View.VISIBLE
                    driverRating1.visibility = View.GONE
                    driverRating2.visibility = View.GONE
                    driverRatingStar1.visibility = View.GONE
                    driverRatingStar2.visibility = View.GONE
                    vehicleDetails1.visibility = View.GONE
                    vehicleDetails2.visibility = View.GONE

                    vehicleDetailsLoading1.visibility = View.VISIBLE
                    vehicleDetailsLoading2.visibility = View.VISIBLE
                }

                // INVISIBLE rather than GONE keeps the share buttons' space in the layout when no
                // share link can be built.
                val shareVisibility = if (Utility.getShareLink(bookingContent.authorizationReference) == null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                shareBookingBtn1.visibility = shareVisibility
                shareBookingBtn2.visibility = shareVisibility

                // Baseline for every redraw. Statuses with no branch below keep these settings:
                // first driver card, pill 1, and no box selected.
                instructionsCard.visibility = View.GONE
                pill1.visibility = View.VISIBLE
                pill3.visibility = View.GONE

                driverCard1.visibility = View.VISIBLE
                driverCard2.visibility = View.GONE

                pickupBox.selected.visibility = View.INVISIBLE
                pickupBox.unselected.visibility = View.VISIBLE

                via1Box.selected.visibility = View.INVISIBLE
                via1Box.unselected.visibility = View.VISIBLE

                via2Box.selected.visibility = View.INVISIBLE
                via2Box.unselected.visibility = View.VISIBLE

                destinationBox.selected.visibility = View.INVISIBLE
                destinationBox.unselected.visibility = View.VISIBLE

                when (bookingContent.bookingStatus.ordinal) {
                    // In these three statuses, the driver cards, cancel and share are hidden, all
                    // boxes are unselected, the sheet is slid away and the stored booking route is
                    // loaded.
                    1, 2, 11 -> {
                        driverCard1.visibility = View.GONE
                        driverCard2.visibility = View.GONE
                        instructionsCard.visibility = View.GONE
                        pill1.visibility = View.VISIBLE

                        // The slide is animated only when the sheet is showing; a sheet that is
                        // not visible is simply set to GONE.
                        if (bottomSheet.visibility == View.VISIBLE) {
                            val sheetAnimator = ValueAnimator.ofFloat(
                                bottomSheet.translationY,
                                bottomSheet.height.toFloat()
                            )
                            sheetAnimator.setDuration(150L)
                            sheetAnimator.addUpdateListener(
                                SheetSlideListener(0, this@with, bookingContent, this@BookingDetailsFragment)
                            )
                            sheetAnimator.addListener(
                                BottomSheetHideListener(this@with, bookingContent, this@BookingDetailsFragment)
                            )
                            sheetAnimator.start()
                        } else {
                            bottomSheet.visibility = View.GONE
                        }

                        cancel1.visibility = View.INVISIBLE
                        cancel2.visibility = View.INVISIBLE

                        shareBookingBtn1.visibility = View.INVISIBLE
                        shareBookingBtn2.visibility = View.INVISIBLE

                        pickupBox.selected.visibility = View.INVISIBLE
                        pickupBox.unselected.visibility = View.VISIBLE

                        via1Box.selected.visibility = View.INVISIBLE
                        via1Box.unselected.visibility = View.VISIBLE

                        via2Box.selected.visibility = View.INVISIBLE
                        via2Box.unselected.visibility = View.VISIBLE

                        destinationBox.selected.visibility = View.INVISIBLE
                        destinationBox.unselected.visibility = View.VISIBLE

                        loadBookingRoute()
                    }

                    // Same handling as above, with the alternative hide listener, plus the loyalty
                    // reward panel when a reward was earned.
                    3, 4 -> {
                        instructionsCard.visibility = View.GONE
                        pill1.visibility = View.VISIBLE

                        if (bottomSheet.visibility == View.VISIBLE) {
                            val sheetAnimator = ValueAnimator.ofFloat(
                                bottomSheet.translationY,
                                bottomSheet.height.toFloat()
                            )
                            sheetAnimator.setDuration(150L)
                            sheetAnimator.addUpdateListener(
                                SheetSlideListener(1, this@with, bookingContent, this@BookingDetailsFragment)
                            )
                            sheetAnimator.addListener(
                                BottomSheetHideListenerAlt(this@with, bookingContent, this@BookingDetailsFragment)
                            )
                            sheetAnimator.start()
                        } else {
                            bottomSheet.visibility = View.GONE
                        }

                        cancel1.visibility = View.INVISIBLE
                        cancel2.visibility = View.INVISIBLE

                        shareBookingBtn1.visibility = View.INVISIBLE
                        shareBookingBtn2.visibility = View.INVISIBLE

                        pickupBox.selected.visibility = View.INVISIBLE
                        pickupBox.unselected.visibility = View.VISIBLE

                        via1Box.selected.visibility = View.INVISIBLE
                        via1Box.unselected.visibility = View.VISIBLE

                        via2Box.selected.visibility = View.INVISIBLE
                        via2Box.unselected.visibility = View.VISIBLE

                        destinationBox.selected.visibility = View.INVISIBLE
                        destinationBox.unselected.visibility = View.VISIBLE

                        if (bookingContent.loyaltyReward > 0) {
                            bookingDetailsRewardsGift.imageTintList =
                                ColorStateList.valueOf(SettingsManager.loyaltyColour2)
                            // Cash schemes show the reward as currency. Exactly 1.0 points uses
                            // the singular string; any other amount uses the count formatted by
                            // getDecimalFormat.
                            val reward = if (bookingContent.isLoyaltySchemeCash) {
                                Utility.formatCurrency(SettingsManager.defaultCurrency, bookingContent.loyaltyReward)
                            } else if (bookingContent.loyaltyReward == 1.0) {
                                getString(R.string.reward_one_pt)
                            } else {
                                getString(
                                    R.string.reward_any_pts,
                                    Utility.getDecimalFormat().format(bookingContent.loyaltyReward)
                                )
                            }
                            bookingDetaisRewardsTxt.text =
                                Html.fromHtml(getString(R.string.reward_you_have_accumulated, reward))
                            // These paddings are raw pixels, not converted from dp. They indent
                            // all four address rows while the reward panel shows, and nothing in
                            // this method resets them.
                            via1Box.root.setPadding(32, 0, 0, 0)
                            via1Box.addressContainer.setPadding(26, 0, 0, 0)
                            via1Box.titleText.setPadding(26, 0, 0, 0)
                            via2Box.root.setPadding(32, 0, 0, 0)
                            via2Box.addressContainer.setPadding(26, 0, 0, 0)
                            via2Box.titleText.setPadding(26, 0, 0, 0)
                            pickupBox.root.setPadding(32, 0, 0, 0)
                            pickupBox.addressContainer.setPadding(26, 0, 0, 0)
                            pickupBox.titleText.setPadding(26, 0, 0, 0)
                            destinationBox.root.setPadding(32, 0, 0, 0)
                            destinationBox.addressContainer.setPadding(26, 0, 0, 0)
                            destinationBox.titleText.setPadding(26, 0, 0, 0)
                            pickupBox.topDiv.visibility = View.VISIBLE
                            bookingDetailsRewardsContainer.visibility = View.VISIBLE
                        }

                        loadBookingRoute()
                    }

                    // Driver card 2 replaces card 1. The instructions card appears when there is a
                    // pickup message, otherwise pill 3. Cancel is available and the pickup box is
                    // marked as the active stop.
                    8 -> {
                        driverCard1.visibility = View.GONE
                        driverCard2.visibility = View.VISIBLE
                        if (!bookingContent.pickupMessage.isNullOrEmpty()) {
                            instructionsCard.visibility = View.VISIBLE
                        } else {
                            pill3.visibility = View.VISIBLE
                        }
                        pill1.visibility = View.GONE

                        setStageTitle(getString(R.string.details_dispatched))
                        // For example, an ETA of 3 fills ride_with_you_in with 3. A null ETA shows
                        // the "soon" text.
                        setStageMessage(
                            if (taxiArriveEta == null) {
                                getString(R.string.ride_with_you_soon)
                            } else {
                                getString(R.string.ride_with_you_in, taxiArriveEta)
                            }
                        )

                        bottomSheet.visibility = View.VISIBLE
                        cancel1.visibility = View.VISIBLE
                        cancel2.visibility = View.VISIBLE

                        pickupBox.selected.visibility = View.VISIBLE
                        pickupBox.unselected.visibility = View.INVISIBLE

                        via1Box.selected.visibility = View.INVISIBLE
                        via1Box.unselected.visibility = View.VISIBLE

                        via2Box.selected.visibility = View.INVISIBLE
                        via2Box.unselected.visibility = View.VISIBLE

                        destinationBox.selected.visibility = View.INVISIBLE
                        destinationBox.unselected.visibility = View.VISIBLE

                        pickupBox.selected.show()
                    }

                    // Same layout as the previous case with the arrival wording; cancel is hidden.
                    9 -> {
                        if (!bookingContent.pickupMessage.isNullOrEmpty()) {
                            instructionsCard.visibility = View.VISIBLE
                        } else {
                            pill3.visibility = View.VISIBLE
                        }
                        pill1.visibility = View.GONE

                        driverCard1.visibility = View.GONE
                        driverCard2.visibility = View.VISIBLE

                        setStageTitle(getString(R.string.its_time))
                        setStageMessage(getString(R.string.car_has_arrived))

                        bottomSheet.visibility = View.VISIBLE
                        cancel1.visibility = View.INVISIBLE
                        cancel2.visibility = View.INVISIBLE

                        pickupBox.selected.visibility = View.VISIBLE
                        pickupBox.unselected.visibility = View.INVISIBLE

                        via1Box.selected.visibility = View.INVISIBLE
                        via1Box.unselected.visibility = View.VISIBLE

                        via2Box.selected.visibility = View.INVISIBLE
                        via2Box.unselected.visibility = View.VISIBLE

                        destinationBox.selected.visibility = View.INVISIBLE
                        destinationBox.unselected.visibility = View.VISIBLE
                        pickupBox.selected.show()
                    }

                    // The stage message names the next stop (via 1, via 2 or the destination).
                    // Exactly one address box, the one matching the current stage type, is shown
                    // as selected.
                    10 -> {
                        instructionsCard.visibility = View.GONE
                        pill1.visibility = View.VISIBLE

                        val reachInText: String
                        val reachSoonText: String
                        when (bookingContent.bookingStageType) {
                            BookingContent.StageType.VIA_1 -> {
                                reachInText = getString(R.string.reach_in_1)
                                reachSoonText = getString(R.string.reach_soon_1)
                            }

                            BookingContent.StageType.VIA_2 -> {
                                reachInText = getString(R.string.reach_in_2)
                                reachSoonText = getString(R.string.reach_soon_2)
                            }

                            else -> {
                                reachInText = getString(R.string.reach_in_dest)
                                reachSoonText = getString(R.string.reach_soon_dest)
                            }
                        }
                        setStageTitle(getString(R.string.welcome_onboard))
                        val eta = taxiArriveEta
                        setStageMessage(
                            if (eta != null) {
                                // The resource text is used as the format pattern. For example, an
                                // ETA of 7 fills its placeholder with 7.
                                String.format(reachInText, eta)
                            } else {
                                reachSoonText
                            }
                        )

                        cancel1.visibility = View.INVISIBLE
                        cancel2.visibility = View.INVISIBLE
                        bottomSheet.visibility = View.VISIBLE

                        if (bookingContent.bookingStageType == BookingContent.StageType.PICKUP) {
                            pickupBox.selected.visibility = View.VISIBLE
                            pickupBox.unselected.visibility = View.INVISIBLE
                            pickupBox.selected.show()
                        } else {
                            pickupBox.selected.visibility = View.INVISIBLE
                            pickupBox.unselected.visibility = View.VISIBLE
                            pickupBox.selected.hide()
                        }

                        if (bookingContent.bookingStageType == BookingContent.StageType.VIA_1) {
                            via1Box.selected.visibility = View.VISIBLE
                            via1Box.unselected.visibility = View.INVISIBLE
                            via1Box.selected.show()
                        } else {
                            via1Box.selected.visibility = View.INVISIBLE
                            via1Box.unselected.visibility = View.VISIBLE
                            via1Box.selected.hide()
                        }

                        if (bookingContent.bookingStageType == BookingContent.StageType.VIA_2) {
                            via2Box.selected.visibility = View.VISIBLE
                            via2Box.unselected.visibility = View.INVISIBLE
                            via2Box.selected.show()
                        } else {
                            via2Box.selected.visibility = View.INVISIBLE
                            via2Box.unselected.visibility = View.VISIBLE
                            via2Box.selected.hide()
                        }

                        if (bookingContent.bookingStageType == BookingContent.StageType.DROP_OFF) {
                            destinationBox.selected.visibility = View.VISIBLE
                            destinationBox.unselected.visibility = View.INVISIBLE
                            destinationBox.selected.show()
                        } else {
                            destinationBox.selected.visibility = View.INVISIBLE
                            destinationBox.unselected.visibility = View.VISIBLE
                            destinationBox.selected.hide()
                        }
                    }
                }

                // The job colour defaults to the pickup colour. Completed shows its own label.
                // NoFare and Cancelled both show the Cancelled label in red. Every other status
                // hides the label.
                var statusColour = ContextCompat.getColor(requireContext(), R.color.pickup_colour)
                val bookingStatus = bookingContent.bookingStatus
                val completed = BookingStatus.Completed
                if (bookingStatus == completed) {
                    txtJobStatus.setText(completed.statusAsString)
                    txtJobStatus.visibility = View.VISIBLE
                } else if (bookingContent.bookingStatus != BookingStatus.NoFare
                    && bookingContent.bookingStatus != BookingStatus.Cancelled
                ) {
                    txtJobStatus.visibility = View.GONE
                } else {
                    txtJobStatus.setText(BookingStatus.Cancelled.statusAsString)
                    txtJobStatus.visibility = View.VISIBLE
                    statusColour = ContextCompat.getColor(requireContext(), R.color.red)
                }
                txtJobId.text = getString(R.string.ref_value, bookingContent.authorizationReferenceShort.trim())
                val statusFrame = ContextCompat.getDrawable(requireContext(), R.drawable.booking_status_frame)!!
                DrawableCompat.setTint(statusFrame, statusColour)
                txtJobId.setTextColor(statusColour)
                txtJobTitle.setTextColor(statusColour)
                txtJobStatus.setTextColor(statusColour)
                txtJobStatus.background = statusFrame

                // A positive vendor rating replays the stars and offers to change the rating;
                // otherwise the rating row is hidden.
                if (bookingContent.vendorRating > 0) {
                    showVendorRating(bookingContent.vendorRating)
                    submitRatingTxt.setText(R.string.change_rating)
                    bookingRating.visibility = View.VISIBLE
                } else {
                    submitRatingTxt.setText(R.string.submit_rating)
                    bookingRating.visibility = View.GONE
                }

                // The submit-rating card needs both the global setting and the booking's canRate.
                if (SettingsManager.isRatingEnabled && bookingContent.canRate()) {
                    submitRating.apply {
                        setCardBackgroundColor(SettingsManager.colourStateList)
                        visibility = View.VISIBLE
                    }
                } else {
                    submitRating.visibility = View.GONE
                }
                // && binds tighter than ||, so the divider is hidden when a rating can be
                // submitted or a vendor rating already exists.
                if (SettingsManager.isRatingEnabled && bookingContent.canRate() || bookingContent.vendorRating != 0) {
                    divider1.visibility = View.GONE
                } else {
                    divider1.visibility = View.VISIBLE
                }

                myLocationIcon.text = RalvirexIcons.Icon.aci_current_location.formattedName
                cancelIcon1.text = RalvirexIcons.Icon.aci_cancel.formattedName
                cancelIcon2.text = RalvirexIcons.Icon.aci_cancel.formattedName
                callDriverIcon1.text = RalvirexIcons.Icon.aci_phone.formattedName
                callDriverIcon1.setTextColor(SettingsManager.secondaryColour)
                callDriverIcon2.text = RalvirexIcons.Icon.aci_phone.formattedName
                callDriverIcon2.setTextColor(SettingsManager.secondaryColour)
                BindingHelper.addWord(callDriverIcon1, R.string.icon_word_call)
                BindingHelper.addWord(callDriverIcon2, R.string.icon_word_call)
                BindingHelper.addWord(myLocationIcon, R.string.icon_word_my_location)
                shareBookingIcon1.text = RalvirexIcons.Icon.aci_share.formattedName
                shareBookingIcon2.text = RalvirexIcons.Icon.aci_share.formattedName

                val pickupDate = bookingContent.pickupDate
                val vehicleSpecification = bookingContent.vehicleSpecification
                dateDetail.icon.text = RalvirexIcons.Icon.aci_calendar.formattedName
                dateDetail.text.text = formatDate(pickupDate)
                timeDetail.icon.text = RalvirexIcons.Icon.aci_time.formattedName
                timeDetail.text.text = formatTime(pickupDate)
                vehicleDetail.icon.text = RalvirexIcons.Icon.aci_vehicle.formattedName
                // Once a specification description has been loaded, later redraws keep it instead
                // of resetting it to the booking's specification name.
                if (!vehicleSpecNameLoaded) {
                    vehicleDetail.text.text = vehicleSpecification.name
                }

                // Listeners are set again on every redraw. It is the same listener object each
                // time, so taps still arrive once.
                cancelAction1.setOnClickListener(this@BookingDetailsFragment)
                cancelAction2.setOnClickListener(this@BookingDetailsFragment)
                shareBookingBtn1.setOnClickListener(this@BookingDetailsFragment)
                shareBookingBtn2.setOnClickListener(this@BookingDetailsFragment)
                callDriverIcon1.setOnClickListener(this@BookingDetailsFragment)
                callDriverIcon2.setOnClickListener(this@BookingDetailsFragment)
                myLocationIcon.setOnClickListener(this@BookingDetailsFragment)
                submitRating.setOnClickListener(this@BookingDetailsFragment)

                if (bookingContent.isActive) {
                    // Shown only for active bookings that ask for the deferred warning. This
                    // method never hides the warning again once it is shown.
                    if (bookingContent.showDeferredWarning()) {
                        bookingDetailsDeferredLayout.visibility = View.VISIBLE
                        bookingDetailsDeferredTitle.text =
                            getString(R.string.warning_Text_Title, bookingContent.formattedPreAuthPrice)
                        bookingDetailsDeferredMessage.text = SettingsManager.deferredWarningText
                    }
                }

                // Payment type cases follow PaymentMethod.PaymentType ordinals.
                val type = bookingContent.paymentMethod?.paymentType
                // Ordinal 2 shows the card-brand icon when the card type is known. Ordinal 8 swaps
                // the icon glyph for a separate image view. Everything else, including a null
                // type, uses the generic payment icon.
                when (type?.ordinal) {
                    2 -> paymentDetail.icon.text = if (bookingContent.cardType != null) {
                        Utility.getCardTypeIcon(bookingContent.cardType)
                    } else {
                        Utility.getPaymentTypeIcon(type)
                    }

                    8 -> {
                        paymentDetail.icon.visibility = View.GONE
                        paymentDetail.googlePayIcon.visibility = View.VISIBLE
                    }

                    else -> paymentDetail.icon.text = Utility.getPaymentTypeIcon(type)
                }
                paymentDetail.text.text = getPaymentText(type, bookingContent)

                // getDisplayPrices returns a pair. Its first value is shown struck through as the
                // original price; its second is the current price.
                val fixedPrice = bookingContent.pricingMethod == PricingMethod.FIXED
                val prices = SettingsManager.getDisplayPrices(
                    fixedPrice, bookingContent.currency, bookingContent.displayPrice
                )
                costDetail.icon.text = RalvirexIcons.Icon.aci_tag.formattedName
                if (bookingContent.isComplete) {
                    // Completed bookings show the completed price, which must be present because
                    // both displayPrice and completedPrice are dereferenced with !!.
                    costDetail.text.text = Utility.formatCurrency(
                        bookingContent.currency, bookingContent.displayPrice!!.completedPrice!!
                    )
                } else {
                    costDetail.text.text = prices.second
                }
                // Completed bookings use shouldShowBookingPrices, while all others use
                // isPaymentMethodAllowed. Each can hide the cost row for the given payment method.
                val showPrice = if (bookingContent.bookingStatus == completed) {
                    SettingsManager.shouldShowBookingPrices(bookingContent.paymentMethod)
                } else {
                    SettingsManager.isPaymentMethodAllowed(bookingContent.paymentMethod)
                }
                costDetail.root.visibility = if (showPrice) View.VISIBLE else View.GONE

                // With an original price, the promo row shows it struck through. Loyalty bookings
                // also get the gift icon and a gradient whose radius is the card's corner radius
                // plus the outer-radius dimension. The strike flag is ORed in and never cleared
                // here.
                if (bookingContent.displayPrice.originalPrice != null && bookingContent.hasLoyalty()) {
                    promoDetail.icon.text = RalvirexIcons.Icon.aci_gift.formattedName
                    promoDetail.icon.setTextColor(SettingsManager.loyaltyColour2)
                    promoDetail.text.text = prices.first
                    promoDetail.text.paintFlags = promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    bookingDetailsGradientBackground.background = ImageController.createRoundedGradient(
                        bookingDetailsCard.radius
                                + resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius)
                    )
                    bookingDetailsGradientBackground.visibility = View.VISIBLE
                } else if (bookingContent.displayPrice.originalPrice != null) {
                    promoDetail.icon.text = RalvirexIcons.Icon.aci_promo.formattedName
                    promoDetail.text.text = prices.first
                    promoDetail.text.paintFlags = promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                // The address rows are read-only here: all editing controls are hidden, and
                // tapping an address goes through onClick to openNavigation.
                pickupBox.titleText.setText(R.string.pickup_title)
                pickupBox.txtAddress.setText(bookingContent.fromAddress.addressLines)
                pickupBox.txtAddress.setOnClickListener(this@BookingDetailsFragment)
                pickupBox.txtAddress.visibility = View.VISIBLE
                pickupBox.editAddress.visibility = View.GONE
                pickupBox.moveIcon.visibility = View.GONE
                pickupBox.moveDiv.visibility = View.GONE
                pickupBox.removeViaIcon.visibility = View.GONE
                pickupBox.addViaIcon.visibility = View.GONE

                via1Box.titleText.setText(R.string.via_title)
                via1Box.txtAddress.visibility = View.VISIBLE
                via1Box.editAddress.visibility = View.GONE
                via1Box.moveIcon.visibility = View.GONE
                via1Box.moveDiv.visibility = View.GONE
                via1Box.removeViaIcon.visibility = View.GONE
                via1Box.addViaIcon.visibility = View.GONE
                if (bookingContent.hasVia1()) {
                    via1Box.txtAddress.setText(bookingContent.via1Address.addressLines)
                    via1Box.txtAddress.setOnClickListener(this@BookingDetailsFragment)
                } else {
                    // A missing via hides its whole row and registers no click listener.
                    via1Box.root.visibility = View.GONE
                }

                via2Box.titleText.setText(R.string.via_title)
                via2Box.txtAddress.visibility = View.VISIBLE
                via2Box.editAddress.visibility = View.GONE
                via2Box.moveIcon.visibility = View.GONE
                via2Box.moveDiv.visibility = View.GONE
                via2Box.removeViaIcon.visibility = View.GONE
                via2Box.addViaIcon.visibility = View.GONE
                if (bookingContent.hasVia2()) {
                    via2Box.txtAddress.setText(bookingContent.via2Address.addressLines)
                    via2Box.txtAddress.setOnClickListener(this@BookingDetailsFragment)
                } else {
                    via2Box.root.visibility = View.GONE
                }

                destinationBox.titleText.setText(R.string.dropoff_title)
                destinationBox.txtAddress.visibility = View.VISIBLE
                destinationBox.editAddress.visibility = View.GONE
                destinationBox.moveIcon.visibility = View.GONE
                destinationBox.moveDiv.visibility = View.GONE
                destinationBox.removeViaIcon.visibility = View.GONE
                destinationBox.addViaIcon.visibility = View.GONE
                if (bookingContent.hasDestination()) {
                    destinationBox.txtAddress.setText(bookingContent.toAddress.addressLines)
                    destinationBox.txtAddress.setOnClickListener(this@BookingDetailsFragment)
                } else {
                    // Without a destination, the as-directed text is shown and the row gets no
                    // click listener.
                    destinationBox.txtAddress.setText(R.string.booking_list_screen_as_directed)
                }

                if (!bookingContent.pickupMessage.isNullOrEmpty()) {
                    instructionsDescription.text = bookingContent.pickupMessage
                } else {
                    instructionsDescription.text = ""
                }
                if (!bookingContent.pickupMessageLabel.isNullOrEmpty()) {
                    instructionsLabel.text = bookingContent.pickupMessageLabel
                } else {
                    instructionsLabel.text = ""
                }

                destinationBox.dottedLine.visibility = View.GONE
                destinationBox.div.visibility = View.GONE

                // The vendor row is hidden for the one vendor id compared here as a string; every
                // other id shows the vendor name.
                if ("71948" != bookingContent.vendorId) {
                    txtVendor.text = bookingContent.vendorName
                    layoutVendor.visibility = View.VISIBLE
                } else {
                    layoutVendor.visibility = View.GONE
                }

                // Visibilities were reset above, so the floating controls are matched again to the
                // current sheet state. The settling states are left untouched.
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
                    if (bookingContent.bookingStatus == BookingStatus.Dispatched) {
                        cancel1.show()
                    }
                    if (bookingContent.isCurrent) {
                        shareBookingBtn1.show()
                    }
                    if (!LocationController.isEnabled) {
                        myLocation.show()
                    }
                } else if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_DRAGGING) {
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                    cancel1.hide()
                    shareBookingBtn1.hide()
                    if (!LocationController.isEnabled) {
                        myLocation.hide()
                    }
                }
            }
        }
    }

    /**
     * For a selection of this booking, a booking that is not inactive is handed back to
     * PresentationController.navigateToBooking with the same pop tag; an inactive one is refreshed
     * in place.
     */
    @Subscribe
    fun checkBookingStatus(
        eventResponse: BookingSelection
    ) {
        val bookingContent = bookingContent
        if (bookingContent != null && eventResponse.bookingId == bookingId) {
            if (!BookingManager.isInactive(bookingContent)) {
                PresentationController.navigateToBooking(
                    bookingContent, false, argsOrEmpty.getString(arg_POP_TO_TAG)!!
                )
            } else {
                refreshBooking()
            }
        }
    }

    /**
     * A cancellation only triggers a redraw. Status-specific reloading comes through
     * refreshBooking.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleBookingCancellation(
        bookingCancelledEvent: BookingCancelledEvent?
    ) {
        updateBookingViews()
    }

    /**
     * Pads the screen top by the system window inset. onViewCreated calls this directly with null,
     * so it works without an event.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.bookingDetailsScreen.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * On failure the booking's own specification name stays in place. Only the loader-to-text swap
     * runs: two 350 ms steps in sequence, because AnimatorSet.setDuration applies to each child,
     * so the whole swap takes 700 ms.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleGetCapVehicleSpecificationsError(
        vehicleSpecificationsError: CapSpecError
    ) {
        val textViews = arrayListOf<TextView>(binding!!.vehicleDetail.text)
        val loaderViews = arrayListOf<SkeletonLoadingView>(binding!!.vehicleDetail.bookingDetailLoader)

        val hideAnimator = ValueAnimator.ofFloat(1F, 0F)
        hideAnimator.interpolator = AccelerateInterpolator()
        hideAnimator.addUpdateListener { animation ->
            for (view in loaderViews) {
                view.alpha = animation.animatedValue as Float
            }
        }
        hideAnimator.addListener(SkeletonHideListener(loaderViews))
        val showAnimator = ValueAnimator.ofFloat(0F, 1F)
        showAnimator.interpolator = DecelerateInterpolator()
        showAnimator.addUpdateListener { animation ->
            for (view in textViews) {
                view.alpha = animation.animatedValue as Float
            }
        }
        showAnimator.addListener(TextShowListener(textViews))
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(350L)
        animatorSet.playSequentially(hideAnimator, showAnimator)
        animatorSet.start()
    }

    /**
     * Looks up the specification by the booking's specification id. When that lookup has a name,
     * it replaces the text and is locked against later redraws. The loader-to-text animation runs
     * either way.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleGetCapVehicleSpecificationsSuccess(
        vehicleSpecificationsSuccess: CapSpecSuccess
    ) {
        // Retrieve description for specification.
        val bookingContent = bookingContent
        if (bookingContent != null) {
            val vehicleSpecification = VehicleController.getVehicleSpecification(bookingContent.vehicleSpecification.id)

            if (vehicleSpecification != null) {
                val description = vehicleSpecification.name
                if (description != null) {
                    binding!!.vehicleDetail.text.text = description
                    vehicleSpecNameLoaded = true
                }
            }
        }

        val textViews = arrayListOf<TextView>(binding!!.vehicleDetail.text)
        val loaderViews = arrayListOf<SkeletonLoadingView>(binding!!.vehicleDetail.bookingDetailLoader)

        val hideAnimator = ValueAnimator.ofFloat(1F, 0F)
        hideAnimator.interpolator = AccelerateInterpolator()
        hideAnimator.addUpdateListener { animation ->
            for (view in loaderViews) {
                view.alpha = animation.animatedValue as Float
            }
        }
        hideAnimator.addListener(SkeletonHideListener(loaderViews))
        val showAnimator = ValueAnimator.ofFloat(0F, 1F)
        showAnimator.interpolator = DecelerateInterpolator()
        showAnimator.addUpdateListener { animation ->
            for (view in textViews) {
                view.alpha = animation.animatedValue as Float
            }
        }
        showAnimator.addListener(TextShowListener(textViews))
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(350L)
        animatorSet.playSequentially(hideAnimator, showAnimator)
        animatorSet.start()
    }

    /**
     * Stores the new vehicle details on the shared booking object, redraws, then snaps the car
     * position. When isNearOnBoardPassenger is true for the status, snapping is left to
     * onNewLocation, which uses the device's own location instead.
     */
    @Subscribe
    fun handleGetCarDetails(
        carDetailsResponse: CarDetailsEvent
    ) {
        if (carDetailsResponse.bookingId == bookingId) {
            val bookingContent = bookingContent
            if (bookingContent != null) {
                bookingContent.vehicleDetails = carDetailsResponse.vehicleDetails
                updateBookingViews()
                if (!LocationController.isNearOnBoardPassenger(bookingContent.bookingStatus)) {
                    requestSnapToRoad(
                        bookingContent.vehicleDetails?.vehicleLatLng,
                        bookingContent.vehicleDetails?.vehicleHeading,
                        bookingContent.vehicleDetails?.vehicleCallSign
                    )
                }
            }
        }
    }

    /**
     * A different call sign than the stored one means the vehicle has changed, so its details are
     * fetched again instead of snapping. Otherwise the event's position and heading are snapped
     * under the stored call sign.
     */
    @Subscribe
    fun handleGetCarLocation(
        getCarLocation: CarLocationEvent
    ) {
        if (getCarLocation.bookingId == bookingId && getCarLocation.vehicleCallSign() != null) {
            val bookingContent = bookingContent
            if (bookingContent != null) {
                if (getCarLocation.vehicleCallSign() != bookingContent.vehicleDetails?.vehicleCallSign) {
                    GetCarDetails.perform(bookingId)
                } else if (getCarLocation.vehicleCallSign() != null && !LocationController.isNearOnBoardPassenger(
                        bookingContent.bookingStatus
                    )
                ) {
                    requestSnapToRoad(
                        getCarLocation.vehicleDetails.vehicleLatLng,
                        getCarLocation.vehicleDetails.vehicleHeading,
                        bookingContent.vehicleDetails?.vehicleCallSign
                    )
                }
            }
        }
    }

    /**
     * Only active-booking routes whose destination matches the stop of the current stage are
     * accepted; any other route leaves every field untouched.
     */
    @Subscribe
    fun handleGoogleRouteResponse(
        googleRouteResponse: GoogleRouteResponse
    ) {
        val bookingContent = bookingContent
        if (bookingContent != null) {
            if (googleRouteResponse.route.routeType.isActiveBooking &&
                (bookingContent.bookingStageType == BookingContent.StageType.PICKUP && GeoUtils.isSameLocation(
                    googleRouteResponse.route.destination, bookingContent.fromAddressLatLng
                ) ||
                        (bookingContent.bookingStageType == BookingContent.StageType.VIA_1 && GeoUtils.isSameLocation(
                            googleRouteResponse.route.destination, bookingContent.via1AddressLatLng
                        )) ||
                        (bookingContent.bookingStageType == BookingContent.StageType.VIA_2 && GeoUtils.isSameLocation(
                            googleRouteResponse.route.destination, bookingContent.via2AddressLatLng
                        )) ||
                        (bookingContent.bookingStageType == BookingContent.StageType.DROP_OFF && GeoUtils.isSameLocation(
                            googleRouteResponse.route.destination, bookingContent.toAddressLatLng
                        )))
            ) {
                // Minutes are truncated, then raised to at least 1. For example, 150 s gives 2 and
                // 30 s gives 0, which is raised to 1.
                taxiArriveEta = TimeUnit.SECONDS.toMinutes(googleRouteResponse.route.durationInSeconds)
                    .coerceAtLeast(1L).toInt()
                route = googleRouteResponse.route
                RouteEvent(route!!.overviewRoute)
                updateBookingViews()
                if (LocationController.enabled) {
                    fitMapToBounds()
                }
                RefreshSignal()
            }
        }
    }

    @Subscribe
    fun handleMapMoving(mapMove: RoutePoints) {
        // On a closed RoutePoints event, sets LocationController.enabled to false and shows the
        // my-location button.
        if (mapMove.isClosed) {
            LocationController.enabled = false
            binding!!.myLocation.show()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handlePaymentMethodsUpdated(
        paymentMethodsUpdated: PaymentMethodsUpdatedEvent
    ) {
        // Payment methods feed the payment text and icon and the price-visibility checks, so a
        // full redraw follows.
        updateBookingViews()
    }

    /**
     * Filters the snapped path and schedules its points for display. A point is kept only if it is
     * valid and at least 25 m from the previously kept one, starting from lastSnappedPoint. For
     * example, with lastSnappedPoint A and a response [A', B], where A' lies 10 m from A and B
     * lies 40 m away, only B is kept.
     */
    @Subscribe
    fun handleSnapToRoad(
        snapToRoadResponse: SnappedRoute
    ) {
        if (snapToRoadResponse.path.isNotEmpty()) {
            // Normalize path for map drawing using existing and proposed points.
            val path = LinkedList<LatLng>()
            var lastVisible: LatLng? = lastSnappedPoint
            for (latLng in snapToRoadResponse.path) {
                if (!GeoUtils.isNullLocation(latLng) && (lastVisible == null || !GeoUtils.isWithinMetres(latLng, lastVisible, 25))) {
                    path.add(latLng)
                    lastVisible = latLng
                }
            }

            // Check if path remains after filtering.
            if (path.isNotEmpty()) {
                lastSnappedPoint = path.last

                // Normalize durations between points and calculate duration for queue.
                val now = Calendar.getInstance().timeInMillis
                // The time since the last accepted response, capped at 10 s, is spread over the
                // kept points. For example, 6000 ms over 3 points gives 2000 ms each, and 10000
                // over 3 gives 3333 by integer division.
                val duration = (now - lastSnapTime).coerceAtMost(10000L)
                lastSnapTime = now
                val durationPerPoint = duration / path.size

                // Queue normalized points for drawing.
                val queueWasEmpty = snappedPointsQueue.isEmpty()
                // Every queued point carries the response's distance and note along with its own
                // display time.
                for (latLng in path) {
                    snappedPointsQueue.add(
                        SnappedPoint(latLng, snapToRoadResponse.distance, durationPerPoint, snapToRoadResponse.note)
                    )
                }

                // Start drawing path if not already underway.
                if (queueWasEmpty || !trackingHandler.hasMessages(MSG_UPDATE_TAXI_LOCATION)) {
                    // A new chain starts when the queue was empty, or when points are waiting but
                    // no step is pending. Otherwise the running chain picks up the new points on
                    // its own.
                    trackingHandler.sendEmptyMessage(MSG_UPDATE_TAXI_LOCATION)
                }
            }
        }
    }

    /**
     * Same handling as checkBookingStatus, for event envelopes about this booking.
     */
    @Subscribe
    fun handleUserEventMessage(
        eventMessage: EventEnvelope
    ) {
        val bookingContent = bookingContent
        if (bookingContent != null && eventMessage.event.bookingId == bookingId) {
            if (!BookingManager.isInactive(bookingContent)) {
                PresentationController.navigateToBooking(
                    bookingContent, false, argsOrEmpty.getString(arg_POP_TO_TAG)!!
                )
            } else {
                refreshBooking()
            }
        }
    }

    /**
     * Shows one queued point and schedules the next. A valid point at least 25 m from the current
     * taxi position moves the marker, refits the map when LocationController.enabled is true and
     * refreshes the stage route. For non-current bookings nothing is polled and the chain ends.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun moveTaxi(moveTaxiEvent: MoveTaxiEvent?) {
        val bookingContent = bookingContent
        if (bookingContent != null && bookingContent.isCurrent) {
            val snappedPoint = snappedPointsQueue.poll()
            if (!GeoUtils.isNullLocation(snappedPoint?.latLng)) {
                if ((taxiLocation == null) || !GeoUtils.isWithinMetres(snappedPoint!!.latLng, taxiLocation!!.latLng, 25)) {
                    taxiLocation = snappedPoint
                    TaxiLocationEvent(snappedPoint!!)
                    if (LocationController.enabled) {
                        fitMapToBounds()
                    }
                    updateStageOrigin(taxiLocation)
                }
            }
            if (snappedPointsQueue.isNotEmpty()) {
                // The queue still holding points after poll means this poll returned one, so
                // snappedPoint is not null here. The next step waits that point's share of the
                // duration.
                trackingHandler.sendEmptyMessageDelayed(
                    MSG_UPDATE_TAXI_LOCATION, snappedPoint!!.durationMillis
                )
            }
        }
    }

    /**
     * Completes the image request made by updateBookingViews once the bitmap is in the cache; both
     * driver cards get the same bitmap.
     */
    @Subscribe
    fun onBitmapLoaded(bitmapLoaded: CarBitmapEvent) {
        val bookingContent = bookingContent
        if (bookingContent != null && bitmapLoaded.bookingId == bookingId && bookingContent.vehicleDetails?.vehicleCallSign != null) {
            val bmp: Bitmap? = ImageController.getBookingImage(bookingContent)
            if (bmp != null) {
                with(binding!!) {
                    driverImageLoading1.visibility = View.GONE
                    driverImage1.visibility = View.VISIBLE
                    driverImage1.setImageBitmap(bmp)

                    driverImageLoading2.visibility = View.GONE
                    driverImage2.visibility = View.VISIBLE
                    driverImage2.setImageBitmap(bmp)
                }
            }
        }
    }

    /**
     * Clears the pending flag for this booking's route reply. On success the cached route is drawn
     * if one was stored. Each reply is logged to Bugsee as connectionGetBookingRoute with the
     * flags gathered here.
     */
    @Subscribe
    fun onBookingRouteEvent(
        bookingRouteResponse: BookingRouteEvent
    ) {
        if (bookingRouteResponse.bookingId == bookingId) {
            val connection = HashMap<String, Any>()
            connection["isSuccessful"] = true
            var hasRoute = false
            routeRequested = false
            if (bookingRouteResponse.isSuccessful) {
                val bookingRoute = AppPreferences2.getBookingRoute(bookingId)
                if (bookingRoute != null) {
                    hasRoute = true
                }
                connection["hasRoute"] = hasRoute
                if (hasRoute) {
                    RouteEvent(bookingRoute)
                }
            }
            Bugsee.event("connectionGetBookingRoute", connection)
        }
    }

    /**
     * Dispatches on view identity against the bound views; nothing happens when the booking can no
     * longer be found.
     */
    override fun onClick(v: View?) {
        val bookingContent = bookingContent
        if (bookingContent != null) {
            if (v == binding!!.shareBookingBtn1 || v == binding!!.shareBookingBtn2) {
                // Shares the tracking text and link through a chooser. Any exception from building
                // or starting the intent is caught and ignored.
                try {
                    val shareLink = Utility.getShareLink(bookingContent.authorizationReference)
                    val intent = Intent()
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tracking_screen_share_subject))
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.tracking_screen_share_text) + " " + shareLink
                    )
                    intent.type = "text/html"
                    startActivity(Intent.createChooser(intent, null))
                } catch (e: Exception) {
                }
            } else if (v == binding!!.cancelAction1 || v == binding!!.cancelAction2) {
                ApplicationInstance.logMessage("Show: CancelBookingDialogFragment")
                // The cancel dialog is looked up by id with a nullable cast and is skipped when
                // absent.
                val fragment = PresentationController.activity.supportFragmentManager
                    .findFragmentById(R.id.cancelBookingDialogFragment) as CancelBookingDialogFragment?
                fragment?.show(bookingContent)
            } else if (v == binding!!.callDriverIcon1 || v == binding!!.callDriverIcon2) {
                ApplicationInstance.logMessage("Show: CallBookingDialogFragment")
                // This cast is non-null, so the call dialog fragment must exist in the activity.
                val fragment = PresentationController.activity.supportFragmentManager
                    .findFragmentById(R.id.callBookingDialogFragment) as CallBookingDialogFragment
                fragment.show(bookingContent)
            } else if (v == binding!!.myLocationIcon) {
                fitMapToBounds()
            } else if (v == binding!!.submitRating) {
                val args = Bundle()
                args.putInt(arg_BOOKING_ID, bookingId)
                PresentationController.showFragment(RateBookingFragment(), "RateBookingFragment", args)
            } else if (v == binding!!.pickupBox.txtAddress) {
                val position = bookingContent.fromAddressLatLng
                openNavigation(position)
            } else if (v == binding!!.via1Box.txtAddress) {
                val position = bookingContent.via1AddressLatLng
                openNavigation(position)
            } else if (v == binding!!.via2Box.txtAddress) {
                val position = bookingContent.via2AddressLatLng
                openNavigation(position)
            } else if (v == binding!!.destinationBox.txtAddress) {
                val position = bookingContent.toAddressLatLng
                openNavigation(position)
            } else if (v == binding!!.loadingTextLayout) {
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                    binding!!.cancel1.hide()
                    binding!!.shareBookingBtn1.hide()
                    if (!LocationController.enabled) {
                        binding!!.myLocation.hide()
                    }
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment machinery adds the returned root to the
        // container.
        val view = inflater.inflate(R.layout.booking_details, container, false)

        // Every view of the layout is required; a missing one is reported by its resource name.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every view is looked up by id. Any missing one stops creation through missing(), which
        // names the resource.
        val bookingDetailsCard = view.findViewById<MaterialCardView>(R.id.bookingDetailsCard) ?: missing(R.id.bookingDetailsCard)
        val bookingDetailsDeferredLayout = view.findViewById<MaterialCardView>(R.id.bookingDetailsDeferredLayout) ?: missing(R.id.bookingDetailsDeferredLayout)
        val bookingDetailsDeferredMessage = view.findViewById<TextView>(R.id.bookingDetailsDeferredMessage) ?: missing(R.id.bookingDetailsDeferredMessage)
        val bookingDetailsDeferredTitle = view.findViewById<TextView>(R.id.bookingDetailsDeferredTitle) ?: missing(R.id.bookingDetailsDeferredTitle)
        val bookingDetailsFrame = view.findViewById<FrameLayout>(R.id.bookingDetailsFrame) ?: missing(R.id.bookingDetailsFrame)
        val bookingDetailsGradientBackground = view.findViewById<View>(R.id.bookingDetailsGradientBackground) ?: missing(R.id.bookingDetailsGradientBackground)
        val bookingDetailsRewardsContainer = view.findViewById<LinearLayout>(R.id.bookingDetailsRewardsContainer) ?: missing(R.id.bookingDetailsRewardsContainer)
        val bookingDetailsRewardsGift = view.findViewById<ImageView>(R.id.bookingDetailsRewardsGift) ?: missing(R.id.bookingDetailsRewardsGift)
        val bookingDetailsScreen = view.findViewById<FrameLayout>(R.id.bookingDetailsScreen) ?: missing(R.id.bookingDetailsScreen)
        val bookingDetailsSheet = view.findViewById<CoordinatorLayout>(R.id.bookingDetailsSheet) ?: missing(R.id.bookingDetailsSheet)
        val bookingDetaisRewardsTxt = view.findViewById<TextView>(R.id.bookingDetaisRewardsTxt) ?: missing(R.id.bookingDetaisRewardsTxt)
        val bookingRating = view.findViewById<LinearLayout>(R.id.bookingRating) ?: missing(R.id.bookingRating)
        val bottomSheet = view.findViewById<MaterialCardView>(R.id.bottomSheet) ?: missing(R.id.bottomSheet)
        val bottomSheetLayout = view.findViewById<NestedScrollView>(R.id.bottomSheetLayout) ?: missing(R.id.bottomSheetLayout)
        val btnLayout = view.findViewById<FrameLayout>(R.id.btnLayout) ?: missing(R.id.btnLayout)
        val callDriverIcon1 = view.findViewById<IconicsTextView>(R.id.callDriverIcon1) ?: missing(R.id.callDriverIcon1)
        val callDriverIcon2 = view.findViewById<IconicsTextView>(R.id.callDriverIcon2) ?: missing(R.id.callDriverIcon2)
        val cancel1 = view.findViewById<FloatingButton>(R.id.cancel1) ?: missing(R.id.cancel1)
        val cancel2 = view.findViewById<MaterialCardView>(R.id.cancel2) ?: missing(R.id.cancel2)
        val cancelAction1 = view.findViewById<FrameLayout>(R.id.cancelAction1) ?: missing(R.id.cancelAction1)
        val cancelAction2 = view.findViewById<FrameLayout>(R.id.cancelAction2) ?: missing(R.id.cancelAction2)
        val cancelIcon1 = view.findViewById<IconicsTextView>(R.id.cancelIcon1) ?: missing(R.id.cancelIcon1)
        val cancelIcon2 = view.findViewById<IconicsTextView>(R.id.cancelIcon2) ?: missing(R.id.cancelIcon2)
        val costDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.costDetail) ?: missing(R.id.costDetail))
        val dateDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.dateDetail) ?: missing(R.id.dateDetail))
        val destinationBox = AddressItemBinding.bind(view.findViewById<View>(R.id.destinationBox) ?: missing(R.id.destinationBox))
        val divider1 = view.findViewById<View>(R.id.divider1) ?: missing(R.id.divider1)
        val divider2 = view.findViewById<View>(R.id.divider2) ?: missing(R.id.divider2)
        val driverBadgeId1 = view.findViewById<TextView>(R.id.driverBadgeId1) ?: missing(R.id.driverBadgeId1)
        val driverBadgeId2 = view.findViewById<TextView>(R.id.driverBadgeId2) ?: missing(R.id.driverBadgeId2)
        val driverCard1 = view.findViewById<MaterialCardView>(R.id.driverCard1) ?: missing(R.id.driverCard1)
        val driverCard2 = view.findViewById<MaterialCardView>(R.id.driverCard2) ?: missing(R.id.driverCard2)
        val driverDetails1 = view.findViewById<ConstraintLayout>(R.id.driverDetails1) ?: missing(R.id.driverDetails1)
        val driverDetails2 = view.findViewById<ConstraintLayout>(R.id.driverDetails2) ?: missing(R.id.driverDetails2)
        val driverImage1 = view.findViewById<ImageView>(R.id.driverImage1) ?: missing(R.id.driverImage1)
        val driverImage2 = view.findViewById<ImageView>(R.id.driverImage2) ?: missing(R.id.driverImage2)
        val driverImageContainer1 = view.findViewById<MaterialCardView>(R.id.driverImageContainer1) ?: missing(R.id.driverImageContainer1)
        val driverImageContainer2 = view.findViewById<MaterialCardView>(R.id.driverImageContainer2) ?: missing(R.id.driverImageContainer2)
        val driverImageLoading1 = view.findViewById<SkeletonLoadingView>(R.id.driverImageLoading1) ?: missing(R.id.driverImageLoading1)
        val driverImageLoading2 = view.findViewById<SkeletonLoadingView>(R.id.driverImageLoading2) ?: missing(R.id.driverImageLoading2)
        val driverName1 = view.findViewById<WrapWidthTextView>(R.id.driverName1) ?: missing(R.id.driverName1)
        val driverName2 = view.findViewById<WrapWidthTextView>(R.id.driverName2) ?: missing(R.id.driverName2)
        val driverNameLoading1 = view.findViewById<SkeletonLoadingView>(R.id.driverNameLoading1) ?: missing(R.id.driverNameLoading1)
        val driverNameLoading2 = view.findViewById<SkeletonLoadingView>(R.id.driverNameLoading2) ?: missing(R.id.driverNameLoading2)
        val driverRating1 = view.findViewById<TextView>(R.id.driverRating1) ?: missing(R.id.driverRating1)
        val driverRating2 = view.findViewById<TextView>(R.id.driverRating2) ?: missing(R.id.driverRating2)
        val driverRatingStar1 = view.findViewById<TextView>(R.id.driverRatingStar1) ?: missing(R.id.driverRatingStar1)
        val driverRatingStar2 = view.findViewById<TextView>(R.id.driverRatingStar2) ?: missing(R.id.driverRatingStar2)
        val driverTop1 = view.findViewById<Placeholder>(R.id.driverTop1) ?: missing(R.id.driverTop1)
        val driverTop2 = view.findViewById<Placeholder>(R.id.driverTop2) ?: missing(R.id.driverTop2)
        val imageSpacer1 = view.findViewById<Placeholder>(R.id.imageSpacer1) ?: missing(R.id.imageSpacer1)
        val imageSpacer2 = view.findViewById<Placeholder>(R.id.imageSpacer2) ?: missing(R.id.imageSpacer2)
        val instructionsCard = view.findViewById<MaterialCardView>(R.id.instructionsCard) ?: missing(R.id.instructionsCard)
        val instructionsDescription = view.findViewById<TextView>(R.id.instructionsDescription) ?: missing(R.id.instructionsDescription)
        val instructionsLabel = view.findViewById<TextView>(R.id.instructionsLabel) ?: missing(R.id.instructionsLabel)
        val layoutRef = view.findViewById<LinearLayout>(R.id.layoutRef) ?: missing(R.id.layoutRef)
        val layoutVendor = view.findViewById<LinearLayout>(R.id.layoutVendor) ?: missing(R.id.layoutVendor)
        val loadingTextLayout = view.findViewById<LinearLayout>(R.id.loadingTextLayout) ?: missing(R.id.loadingTextLayout)
        val myLocation = view.findViewById<FloatingButton>(R.id.myLocation) ?: missing(R.id.myLocation)
        val myLocationIcon = view.findViewById<IconicsButton>(R.id.myLocationIcon) ?: missing(R.id.myLocationIcon)
        val paymentDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.paymentDetail) ?: missing(R.id.paymentDetail))
        val pickupBox = AddressItemBinding.bind(view.findViewById<View>(R.id.pickupBox) ?: missing(R.id.pickupBox))
        val pill1 = view.findViewById<View>(R.id.pill1) ?: missing(R.id.pill1)
        val pill2 = view.findViewById<View>(R.id.pill2) ?: missing(R.id.pill2)
        val pill3 = view.findViewById<View>(R.id.pill3) ?: missing(R.id.pill3)
        val promoDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.promoDetail) ?: missing(R.id.promoDetail))
        val shareBookingBtn1 = view.findViewById<FloatingButton>(R.id.shareBookingBtn1) ?: missing(R.id.shareBookingBtn1)
        val shareBookingBtn2 = view.findViewById<MaterialCardView>(R.id.shareBookingBtn2) ?: missing(R.id.shareBookingBtn2)
        val shareBookingIcon1 = view.findViewById<IconicsTextView>(R.id.shareBookingIcon1) ?: missing(R.id.shareBookingIcon1)
        val shareBookingIcon2 = view.findViewById<IconicsTextView>(R.id.shareBookingIcon2) ?: missing(R.id.shareBookingIcon2)
        val stageMessageText = view.findViewById<TextSwitcher>(R.id.stageMessageText) ?: missing(R.id.stageMessageText)
        val stageTitleText = view.findViewById<TextSwitcher>(R.id.stageTitleText) ?: missing(R.id.stageTitleText)
        val stagesCard = view.findViewById<MaterialCardView>(R.id.stagesCard) ?: missing(R.id.stagesCard)
        val star1 = view.findViewById<LottieAnimationView>(R.id.star1) ?: missing(R.id.star1)
        val star2 = view.findViewById<LottieAnimationView>(R.id.star2) ?: missing(R.id.star2)
        val star3 = view.findViewById<LottieAnimationView>(R.id.star3) ?: missing(R.id.star3)
        val star4 = view.findViewById<LottieAnimationView>(R.id.star4) ?: missing(R.id.star4)
        val star5 = view.findViewById<LottieAnimationView>(R.id.star5) ?: missing(R.id.star5)
        val submitRating = view.findViewById<MaterialCardView>(R.id.submitRating) ?: missing(R.id.submitRating)
        val submitRatingTxt = view.findViewById<TextView>(R.id.submitRatingTxt) ?: missing(R.id.submitRatingTxt)
        val timeDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.timeDetail) ?: missing(R.id.timeDetail))
        val titleVendor = view.findViewById<TextView>(R.id.titleVendor) ?: missing(R.id.titleVendor)
        val txtJobId = view.findViewById<TextView>(R.id.txtJobId) ?: missing(R.id.txtJobId)
        val txtJobStatus = view.findViewById<TextView>(R.id.txtJobStatus) ?: missing(R.id.txtJobStatus)
        val txtJobTitle = view.findViewById<TextView>(R.id.txtJobTitle) ?: missing(R.id.txtJobTitle)
        val txtVendor = view.findViewById<TextView>(R.id.txtVendor) ?: missing(R.id.txtVendor)
        val vehicleDetail = SkeletonLoaderBinding.bind(view.findViewById<View>(R.id.vehicleDetail) ?: missing(R.id.vehicleDetail))
        val vehicleDetails1 = view.findViewById<TextView>(R.id.vehicleDetails1) ?: missing(R.id.vehicleDetails1)
        val vehicleDetails2 = view.findViewById<TextView>(R.id.vehicleDetails2) ?: missing(R.id.vehicleDetails2)
        val vehicleDetailsLoading1 = view.findViewById<SkeletonLoadingView>(R.id.vehicleDetailsLoading1) ?: missing(R.id.vehicleDetailsLoading1)
        val vehicleDetailsLoading2 = view.findViewById<SkeletonLoadingView>(R.id.vehicleDetailsLoading2) ?: missing(R.id.vehicleDetailsLoading2)
        val via1Box = AddressItemBinding.bind(view.findViewById<View>(R.id.via1Box) ?: missing(R.id.via1Box))
        val via2Box = AddressItemBinding.bind(view.findViewById<View>(R.id.via2Box) ?: missing(R.id.via2Box))

        // The arguments must follow the order of the HomeScreenBinding2 constructor. The layout
        // root must be a FrameLayout, or the cast throws ClassCastException.
        val bookingDetailsBinding = HomeScreenBinding2(
            view as FrameLayout,
            bookingDetailsCard, bookingDetailsDeferredLayout, bookingDetailsDeferredMessage,
            bookingDetailsDeferredTitle, bookingDetailsFrame, bookingDetailsGradientBackground,
            bookingDetailsRewardsContainer, bookingDetailsRewardsGift, bookingDetailsScreen,
            bookingDetailsSheet, bookingDetaisRewardsTxt, bookingRating, bottomSheet, bottomSheetLayout,
            btnLayout, callDriverIcon1, callDriverIcon2, cancel1, cancel2, cancelAction1, cancelAction2,
            cancelIcon1, cancelIcon2, costDetail, dateDetail, destinationBox, divider1, divider2,
            driverBadgeId1, driverBadgeId2, driverCard1, driverCard2, driverDetails1, driverDetails2,
            driverImage1, driverImage2, driverImageContainer1, driverImageContainer2,
            driverImageLoading1, driverImageLoading2, driverName1, driverName2, driverNameLoading1,
            driverNameLoading2, driverRating1, driverRating2, driverRatingStar1, driverRatingStar2,
            driverTop1, driverTop2, imageSpacer1, imageSpacer2, instructionsCard, instructionsDescription,
            instructionsLabel, layoutRef, layoutVendor, loadingTextLayout, myLocation, myLocationIcon,
            paymentDetail, pickupBox, pill1, pill2, pill3, promoDetail, shareBookingBtn1, shareBookingBtn2,
            shareBookingIcon1, shareBookingIcon2, stageMessageText, stageTitleText, stagesCard,
            star1, star2, star3, star4, star5, submitRating, submitRatingTxt, timeDetail, titleVendor,
            txtJobId, txtJobStatus, txtJobTitle, txtVendor, vehicleDetail, vehicleDetails1, vehicleDetails2,
            vehicleDetailsLoading1, vehicleDetailsLoading2, via1Box, via2Box
        )
        // binding is set before returning, so onViewCreated and every later !! use can reach the
        // views.
        binding = bookingDetailsBinding
        return bookingDetailsBinding.root
    }

    override fun onDestroyView() {
        // Clearing this makes later sheet accesses through !! throw, so all sheet work must finish
        // before this point.
        bottomSheetBehavior = null
        // All three tracking chains are removed here, with any queued star step. StopSignal and
        // RouteEvent(null) clear the map drawing, and following is left enabled.
        trackingHandler.removeCallbacksAndMessages(null)
        // Star steps still posted by showVendorRating are dropped along with the tracking
        // messages.
        starHandler.removeCallbacksAndMessages(null)
        StopSignal()
        RouteEvent(null)
        LocationController.enabled = true
        // Removes the layout listener added in onViewCreated, so onGlobalLayout stops firing for
        // this view.
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    /**
     * Recomputes the sheet's peek height and the map's screen rectangle after each layout, while
     * the fragment is visible and the booking exists.
     */
    override fun onGlobalLayout() {
        val bookingContent = bookingContent
        if (bookingContent != null && isVisible) {
            if (firstLayout) {
                firstLayout = false
                // Replays the callback with offset 0 or 1 for the sheet's starting state, so the
                // background alpha and the controls match it. A starting state other than
                // collapsed or expanded is not replayed.
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetCallback.onSlide(binding!!.bottomSheetLayout, 0f)
                    bottomSheetCallback.onStateChanged(
                        binding!!.bottomSheetLayout,
                        BottomSheetBehavior.STATE_COLLAPSED
                    )
                } else if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetCallback.onSlide(binding!!.bottomSheetLayout, 1f)
                    bottomSheetCallback.onStateChanged(
                        binding!!.bottomSheetLayout,
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                }
            }

            val topMargin: Float
            val cardHeight: Int
            // The peek covers 35 dp plus the first visible top card: instructions, else driver
            // card 2, else the stages card.
            if (binding!!.instructionsCard.visibility == View.VISIBLE) {
                topMargin = Utility.dpToPx(35)
                cardHeight = binding!!.instructionsCard.height
            } else if (binding!!.driverCard2.visibility == View.VISIBLE) {
                topMargin = Utility.dpToPx(35)
                cardHeight = binding!!.driverCard2.height
            } else {
                topMargin = Utility.dpToPx(35)
                cardHeight = binding!!.stagesCard.height
            }
            val topHeight = (topMargin + cardHeight).toInt()
            var sheetSpace = Utility.dpToPx(15).toInt()
            // Current bookings reserve the card's minimum height below; others reserve 15 dp. For
            // example, with 35 dp at 70 px, a 200 px card and a 120 px minimum height, the peek is
            // 390 px.
            if (bookingContent.isCurrent) {
                sheetSpace = binding!!.bottomSheet.minimumHeight
            }
            val peekHeight = topHeight + sheetSpace
            bottomSheetBehavior!!.peekHeight = peekHeight

            val insetTop = PresentationController.windowInsets!!.systemWindowInsetTop
            // The map's bottom inset is the peek less 15 dp, so 390 px at that density gives 360
            // px. The top inset needs windowInsets to be set.
            val insetBottom = peekHeight - Utility.dpToPx(15).toInt()
            ScreenRect(0, insetTop, 0, insetBottom)
        }
    }

    /**
     * When isNearOnBoardPassenger is true for the status, the device's own location and bearing
     * are snapped as the taxi position, under the stored call sign.
     */
    @Subscribe
    fun onNewLocation(newLocation: NewLocationEvent) {
        val bookingContent = bookingContent
        if (bookingContent != null) {
            val latLng = newLocation.latLng
            if (LocationController.isNearOnBoardPassenger(bookingContent.bookingStatus)) {
                requestSnapToRoad(
                    latLng, newLocation.bearing, bookingContent.vehicleDetails?.vehicleCallSign
                )
            }
        }
    }

    /**
     * Saves the ETA, the taxi position, the unshown queued points and the route. The snap-request
     * fields are not saved, so after recreation the 25 m filters and the time cap start fresh.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_TAXI_ARRIVE_ETA, taxiArriveEta)
        outState.putParcelable(KEY_TAXI_LOCATION, taxiLocation)
        outState.putParcelableArrayList(KEY_SNAPPED_POINTS_QUEUE, ArrayList(snappedPointsQueue))
        outState.putParcelable(KEY_ROUTE, route)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the top inset immediately instead of waiting for a ResetSignal.
        handleEventInset(null)

        firstLayout = true

        // The behaviour must be attached before the saved state is used and before onGlobalLayout
        // or updateBookingViews read its state.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheetLayout)
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)

        if (savedInstanceState != null) {
            taxiArriveEta = savedInstanceState.getSerializable(KEY_TAXI_ARRIVE_ETA) as Int?
            taxiLocation = savedInstanceState.getParcelable(KEY_TAXI_LOCATION)
            snappedPointsQueue = LinkedList(savedInstanceState.getParcelableArrayList<SnappedPoint>(KEY_SNAPPED_POINTS_QUEUE))
            route = savedInstanceState.getParcelable(KEY_ROUTE)
        }

        MapStateEvent(MapViewFragment.STATE.TRACK_BOOKING)

        // Taxi position setup.
        if (snappedPointsQueue.isNotEmpty()) {
            // Resumes stepping through points restored from saved state.
            trackingHandler.sendEmptyMessage(MSG_UPDATE_TAXI_LOCATION)
        }

        // Start car location updates.
        sendTrackingUpdate()

        // Start timed refresh requests.
        val refreshMessage = Message.obtain(trackingHandler, MSG_REFRESH_BOOKING)
        // Booking refreshes repeat every 120000 ms (two minutes), the first one two minutes from
        // now. Any pending refresh is removed first, so recreating the view never doubles the
        // chain.
        val refreshData = Bundle()
        refreshData.putInt(KEY_TRACKING_BOOKING_ID, bookingId)
        refreshMessage.data = refreshData
        trackingHandler.removeMessages(MSG_REFRESH_BOOKING)
        trackingHandler.sendMessageDelayed(refreshMessage, 120000L)

        with(binding!!) {
            val bookingContent = bookingContent
            if (bookingContent != null) {
                val vehicleDetails = bookingContent.vehicleDetails
                // Fetches car details when none are stored or they are not fully loaded; the reply
                // arrives in handleGetCarDetails.
                if (vehicleDetails == null || !vehicleDetails.loaded) {
                    GetCarDetails.perform(bookingId)
                }
                // Redraws the restored taxi position and route on the map, for current bookings
                // only.
                if (taxiLocation != null && bookingContent.isCurrent) {
                    TaxiLocationEvent(taxiLocation!!)
                }
                if (route != null && bookingContent.isCurrent) {
                    RouteEvent(route!!.overviewRoute)
                }
                // Travel-account bookings load vehicle specifications by payment method id and
                // show a loader until the success or error handler swaps it out. paymentMethod
                // must be present for these bookings.
                if (bookingContent.isTravelAccount) {
                    VehicleController.loadCapVehicleSpecifications(bookingContent.paymentMethod!!.paymentMethodId)
                    vehicleDetail.text.visibility = View.GONE
                    vehicleDetail.bookingDetailLoader.visibility = View.VISIBLE
                }
                vehicleSpecNameLoaded = false
            }

            loadingTextLayout.setOnClickListener(this@BookingDetailsFragment)

            // SRC_IN keeps each selected box's shape and replaces its colour with the secondary
            // colour.
            val selectedFilter = PorterDuffColorFilter(SettingsManager.secondaryColour, PorterDuff.Mode.SRC_IN)

            val pickupBackground = pickupBox.selectedBox.background
            pickupBackground.colorFilter = selectedFilter
            pickupBox.selectedBox.background = pickupBackground
            pickupBox.selected.setColour(SettingsManager.secondaryColour)

            val via1Background = via1Box.selectedBox.background
            via1Background.colorFilter = selectedFilter
            via1Box.selectedBox.background = via1Background
            via1Box.selected.setColour(SettingsManager.secondaryColour)

            val via2Background = via2Box.selectedBox.background
            via2Background.colorFilter = selectedFilter
            via2Box.selectedBox.background = via2Background
            via2Box.selected.setColour(SettingsManager.secondaryColour)

            val destinationBackground = destinationBox.selectedBox.background
            destinationBackground.colorFilter = selectedFilter
            destinationBox.selectedBox.background = destinationBackground
            destinationBox.selected.setColour(SettingsManager.secondaryColour)

            // Both switchers share the same pair of fade animations.
            val inAnim = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
            val outAnim = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)

            stageTitleText.inAnimation = inAnim
            stageTitleText.outAnimation = outAnim

            stageMessageText.inAnimation = inAnim
            stageMessageText.outAnimation = outAnim

            // Runs before updateBookingViews, setting LocationController.enabled to true and
            // hiding the my-location button.
            fitMapToBounds()

            updateBookingViews()

            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
            ActionBarEvent(true)
            NavigationFabEvent(true)

            // Removed again in onDestroyView.
            root.viewTreeObserver.addOnGlobalLayoutListener(this@BookingDetailsFragment)
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the fragment and reads the booking id
     * from each message's data. Overriding dispatchMessage sends every message through here.
     * Message.obtain(msg) copies a message before resending, since the one being handled is
     * recycled afterwards.
     */
    class TrackingHandler : Handler() {
        override fun dispatchMessage(msg: Message) {
            if (msg.what == MSG_TRACK_BOOKING_STATUS) {
                val bookingId = msg.data.getInt(KEY_TRACKING_BOOKING_ID)
                // Polls the car location with the device's last known location.
                GetCarLocation.perform(bookingId, LocationController.lastLocation)
                // Only one poll stays pending; sendTrackingUpdate and refreshBooking rely on this.
                removeMessages(MSG_TRACK_BOOKING_STATUS)

                // Continue to track while booking is current.
                val bookingContent = BookingManager.findBooking(bookingId)
                if (bookingContent != null && bookingContent.isCurrent) {
                    // Polling repeats every 30 s once the passenger is on board and every 5 s
                    // otherwise, and only while the booking is current.
                    val interval = if (bookingContent.bookingStatus == BookingStatus.PassengerOnBoard) {
                        30000L
                    } else {
                        5000L
                    }
                    sendMessageDelayed(Message.obtain(msg), interval)
                }
            }
            if (msg.what == MSG_REFRESH_BOOKING) {
                // The refresh repeats every two minutes whatever the booking's state; removing
                // pending ones first keeps it to a single chain.
                BookingManager.refreshBooking(msg.data.getInt(KEY_TRACKING_BOOKING_ID))
                removeMessages(MSG_REFRESH_BOOKING)
                sendMessageDelayed(Message.obtain(msg), 120000L)
            }
            if (msg.what == MSG_UPDATE_TAXI_LOCATION) {
                // Each step creates MoveTaxiEvent, handled by moveTaxi, which decides whether
                // another step follows.
                MoveTaxiEvent()
            }
        }
    }

    companion object {
        const val defaultFlag = 0

        /**
         * Argument keys written by show and read by bookingId and the pop-to-tag lookups.
         */
        private const val arg_BOOKING_ID = "BOOKING_ID"
        private const val arg_POP_TO_TAG = "POP_TO_TAG"

        private const val KEY_TRACKING_BOOKING_ID = "TRACKING_BOOKING_ID"

        private const val KEY_TAXI_ARRIVE_ETA = "TAXI_ARRIVE_ETA"
        private const val KEY_TAXI_LOCATION = "TAXI_LOCATION"
        private const val KEY_SNAPPED_POINTS_QUEUE = "SNAPPED_POINTS_QUEUE"
        private const val KEY_ROUTE = "ROUTE"

        /**
         * Distinct codes, so removeMessages and hasMessages act on one chain at a time.
         */
        private const val MSG_UPDATE_TAXI_LOCATION = 29
        private const val MSG_TRACK_BOOKING_STATUS = 27
        private const val MSG_REFRESH_BOOKING = 28

        @JvmStatic
        fun show(bookingId: Int, popToTag: String) {
            val fragment = BookingDetailsFragment()
            val args = Bundle()
            args.putInt(arg_BOOKING_ID, bookingId)
            args.putString(arg_POP_TO_TAG, popToTag)
            PresentationController.showFragment(fragment, "BookingDetailsFragment", args)
        }

        @JvmStatic
        fun isShowingBooking(bookingId: Int): Boolean {
            val bookingDetailsFragment =
                PresentationController.findFragmentByTag<androidx.fragment.app.Fragment>("BookingDetailsFragment") as BookingDetailsFragment?
            return (bookingDetailsFragment != null && bookingDetailsFragment.bookingId == bookingId)
        }
    }

}
