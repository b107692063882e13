/*
 * Shows the vehicle chosen for the current booking: its name, description, passenger and luggage
 * counts, marker image, price quote and pickup and arrival times. onCreateView inflates the layout
 * and builds the binding. onViewCreated then resolves `vehicle`, fills the fixed fields and starts
 * async loads for a missing image or missing Cap name. It finishes by calling
 * handleBookingUpdate(null) for the first quote and times. The @Subscribe handlers later update
 * the same binding when image, booking or Cap specification events arrive, so they depend on both
 * `binding` and `vehicle` already being set.
 */
package app.booking.screen

import common.extensions.formatLongDate
import common.extensions.formatTime
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.Fade
import app.animation.DefaultTransitionSet
import app.animation.SkeletonHideListener
import app.animation.TextShowListener
import unnamed.ViewsAlphaAnimatorListener
import app.booking.SettingsManager
import app.databinding.VehicleDetailsBinding
import app.events.BookingUpdateEvent
import app.events.CapSpecError
import app.events.CapSpecSuccess
import app.events.PositionEvent
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VehicleDetailsFragment : BaseFragment<VehicleDetailsBinding>() {

    /**
     * Assigned in onViewCreated; every handler reads it, so an event handled before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var vehicle: TranslatedSettings.VehicleSpecifications

    override fun getScreenName(): String =
        "VehicleDetailsFragment"

    /**
     * Shared elements use DefaultTransitionSet in both directions, while the rest of the screen
     * fades over 350 ms: decelerating when it appears and accelerating when it leaves. Each Fade
     * instance is shared by two transition slots.
     */
    override fun setupTransitions() {
        sharedElementEnterTransition = DefaultTransitionSet()
        sharedElementReturnTransition = DefaultTransitionSet()

        val fade = Fade()
        with(fade) {
            duration = 350
            interpolator = DecelerateInterpolator()
        }
        enterTransition = fade
        reenterTransition = fade

        val fadeOut = Fade()
        with(fadeOut) {
            duration = 350
            interpolator = AccelerateInterpolator()
        }
        exitTransition = fadeOut
        returnTransition = fadeOut
    }

    @Subscribe
    fun handleBitmapLoaded(bitmapLoaded: PositionEvent) {
        val position = bitmapLoaded.position
        if (vehicle.position == position) {
            if (ImageController.getVehicleMarkerIcon(position) != null) {
                binding!!.carImage.setImageBitmap(ImageController.getVehicleMarkerIcon(position))
                binding!!.carImage.visibility = View.VISIBLE
                binding!!.carImageLoader.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun handleBookingUpdate(bookingUpdate: BookingUpdateEvent?) {
        val fixed = BookingController.isFixedPrice
        binding!!.vehicleInfo.text =
                if (fixed) {
                    SettingsManager.settings.translatedSettings.fixedPriceInfo
                } else {
                    SettingsManager.settings.translatedSettings.estimatedPriceInfo
                }

        // The payment-method check is tested first, so a disallowed method shows "not applicable"
        // whatever the quote state is.
        val hasPaymentMethod =
                SettingsManager.isPaymentMethodAllowed(
                        BookingController.findMatchingPaymentMethod().paymentMethod
                )
        val quoteState = BookingController.quoteState
        val boardingCurrency = BookingController.currencyCode
        val boardingDisplayPrice = BookingController.displayPrice

        // Cancels any running animation on the quote text before its visibility and text are
        // changed below.
        binding!!.quoteText.clearAnimation()
        if (!hasPaymentMethod) {
            binding!!.quoteText.visibility = View.VISIBLE
            binding!!.quoteTextLoader.visibility = View.GONE
            binding!!.quoteText.text = getString(R.string.quote_not_applicable)
            binding!!.originalQuoteText.text = ""
            binding!!.originalQuoteText.visibility = View.GONE
        } else if (quoteState == BookingController.QuoteState.GOOD) {
            binding!!.quoteText.visibility = View.VISIBLE
            binding!!.quoteTextLoader.visibility = View.GONE

            // The pair's first value is the original price, struck through (see onViewCreated) and
            // shown only when non-empty; the second is the price displayed. In the GOOD state the
            // display price must be non-null, or the !! throws.
            val priceInfo =
                    SettingsManager.getDisplayPrices(
                            fixed,
                            boardingCurrency,
                            boardingDisplayPrice!!
                    )

            binding!!.originalQuoteText.text = priceInfo.first
            binding!!.originalQuoteText.visibility =
                    if (priceInfo.first.isNotEmpty()) View.VISIBLE else View.GONE
            binding!!.quoteText.text = priceInfo.second
        } else {
            // Covers every state other than GOOD. The quote text is hidden, and the skeleton shows
            // only while CALCULATING, so other states show neither.
            binding!!.quoteText.visibility = View.GONE
            binding!!.quoteTextLoader.visibility =
                    if (quoteState == BookingController.QuoteState.CALCULATING) View.VISIBLE else View.GONE

            this.binding!!.quoteText.text = ""
            this.binding!!.originalQuoteText.text = ""
            this.binding!!.originalQuoteText.visibility = View.GONE
        }

        // A null ETA hides the pickup line entirely (else branch at the end); the route duration
        // only affects whether an arrival time is added.
        val etaMinutes: Long? = BookingController.routeEtaForState
        val durationMinutes: Long? = BookingController.fetchRouteDurationMinutes()

        val pickupCalendar: Calendar? = BookingController.pickUpDateCopy

        if (etaMinutes != null) {
            val now = Calendar.getInstance()

            // A scheduled pickup is cloned so the later arithmetic cannot change the controller's
            // copy. With no pickup date the time is now plus the ETA: for example 10:00 with an
            // ETA of 7 gives 10:07.
            val pickupTime: Calendar =
                    (pickupCalendar?.clone() as Calendar?) ?: run {
                        Calendar.getInstance().also { it.add(Calendar.MINUTE, etaMinutes.toInt()) }
                    }

            val day: String? =
                    when {
                        // A day label is added when the pickup's day, month or year is greater
                        // than now's. For example, a pickup on 1 Feb seen on 31 Jan matches
                        // because the month is greater. Otherwise day stays null and only the time
                        // is shown.
                        pickupTime[Calendar.DAY_OF_MONTH] > now[Calendar.DAY_OF_MONTH] ||
                                pickupTime[Calendar.MONTH] > now[Calendar.MONTH] ||
                                pickupTime[Calendar.YEAR] > now[Calendar.YEAR] -> {
                            // Within the current year the label is "d MMMM", such as "5 March", in
                            // the device locale and the booking's time zone. A different year uses
                            // formatLongDate so the year is included.
                            if (pickupTime[Calendar.YEAR] == now[Calendar.YEAR]) {
                                val timeZone = BookingController.timeZone
                                val simpleDateFormat =
                                        SimpleDateFormat(
                                                "d MMMM",
                                                Locale.getDefault()
                                        ).apply { setTimeZone(timeZone) }

                                simpleDateFormat.format(pickupTime.time)
                            } else {
                                formatLongDate(pickupTime, BookingController.timeZone)
                            }
                        }
                        else -> null
                    }

            val time: String =
                    formatTime(
                            pickupTime,
                            BookingController.timeZone
                    )

            // An arrival time is added only for a known, non-negative duration, and zero counts.
            // Without a pickup date it is now + ETA + duration: an ETA of 7 and a duration of 25
            // gives now + 32 minutes. With a pickup date it is that date + duration.
            val arriveTime: String? =
                    if (durationMinutes != null && durationMinutes > -1) {
                        val arriveCalendar: Calendar =
                                if (pickupCalendar == null) {
                                    Calendar.getInstance().also {
                                        it.add(Calendar.MINUTE, (etaMinutes + durationMinutes).toInt())
                                    }
                                } else {
                                    (pickupCalendar.clone() as Calendar).also {
                                        it.add(Calendar.MINUTE, durationMinutes.toInt())
                                    }
                                }

                        formatTime(
                                arriveCalendar,
                                BookingController.timeZone
                        )
                    } else {
                        null
                    }

            binding!!.pickupText.visibility = View.VISIBLE
            // Picks one of four strings: day with arrival, day only, arrival without day, or time
            // only.
            binding!!.pickupText.text = when  {
                day != null ->  {
                    if (arriveTime != null) {
                        getString(R.string.pick_up_and_arrive_by_colon_date, day, time, arriveTime)
                    } else {
                        getString(R.string.pick_up_in_colon_date, day, time)
                    }
                }
                arriveTime != null -> getString(R.string.pick_up_and_arrive_by_colon, time, arriveTime)
                else -> getString(R.string.pick_up_in_colon, time)
            }

        } else {
            binding!!.pickupText.visibility = View.GONE
        }
    }

    @Subscribe
    fun handleGetCapVehicleSpecifications(
            vehicleSpecificationsSuccess: CapSpecSuccess
    ) {
        val vehicleSpecification =
                vehicleSpecificationsSuccess.vehicleSpecifications.firstOrNull {
                    it.specificationId == BookingController.vehicleSpecificationId
                }

        if (vehicleSpecification != null) {
            binding!!.carTypeText.text = vehicleSpecification.name ?: vehicle.name
        } else {
            binding!!.carTypeText.text = vehicle.name
        }

        val visibleViews = arrayListOf<TextView>(binding!!.carTypeText)
        val gone = arrayListOf<SkeletonLoadingView>(binding!!.carTypeTextLoader)

        // The skeleton's animator runs from 1 to 0 and the text's from 0 to 1; each also gets a
        // listener for its end state.
        val fadeOut = ValueAnimator.ofFloat(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.addUpdateListener(
                ViewsAlphaAnimatorListener(0, gone)
        )
        fadeOut.addListener(SkeletonHideListener(gone))

        val fadeIn = ValueAnimator.ofFloat(0f, 1f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.addUpdateListener(ViewsAlphaAnimatorListener(1, visibleViews))
        fadeIn.addListener(TextShowListener(visibleViews))

        // AnimatorSet.setDuration applies 350 ms to each child, and playSequentially runs fade-out
        // then fade-in, so the swap takes 700 ms in all.
        val r = AnimatorSet()
        r.duration = 350
        r.playSequentially(fadeOut, fadeIn)
        r.start()
    }

    @Subscribe
    fun handleGetCapVehicleSpecificationsError(
            vehicleSpecificationsError: CapSpecError
    ) {
        val visibleViews = arrayListOf<TextView>(binding!!.carTypeText)
        val gone = arrayListOf<SkeletonLoadingView>(binding!!.carTypeTextLoader)

        val fadeOut = ValueAnimator.ofFloat(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.addUpdateListener(ViewsAlphaAnimatorListener(0, gone))
        fadeOut.addListener(SkeletonHideListener(gone))

        val fadeIn = ValueAnimator.ofFloat(0f, 1f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.addUpdateListener(ViewsAlphaAnimatorListener(1, visibleViews))
        fadeIn.addListener(TextShowListener(visibleViews))

        val r = AnimatorSet()
        r.duration = 350
        r.playSequentially(fadeOut, fadeIn)
        r.start()
    }

    /**
     * Builds VehicleDetailsBinding by hand. Each required view is looked up in a fixed order and
     * the next lookup is reached only if the previous one succeeded.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.vehicle_details_fragment, container, false)
        // Tracks the id currently being looked up, so that when a lookup fails the error below
        // names the missing view.
        var id = R.id.carImage
        val carImage = view.findViewById<ImageView>(R.id.carImage)
        if (carImage != null) {
            id = R.id.carImageLoader
            val carImageLoader = view.findViewById<SkeletonLoadingView>(R.id.carImageLoader)
            if (carImageLoader != null) {
                id = R.id.carTypeText
                val carTypeText = view.findViewById<TextView>(R.id.carTypeText)
                if (carTypeText != null) {
                    id = R.id.carTypeTextLoader
                    val carTypeTextLoader =
                            view.findViewById<SkeletonLoadingView>(R.id.carTypeTextLoader)
                    if (carTypeTextLoader != null) {
                        id = R.id.luggageIcon
                        val luggageIcon = view.findViewById<IconicsTextView>(R.id.luggageIcon)
                        if (luggageIcon != null) {
                            id = R.id.luggageLayout
                            val luggageLayout = view.findViewById<LinearLayout>(R.id.luggageLayout)
                            if (luggageLayout != null) {
                                id = R.id.luggageText
                                val luggageText = view.findViewById<TextView>(R.id.luggageText)
                                if (luggageText != null) {
                                    id = R.id.luggageValue
                                    val luggageValue = view.findViewById<TextView>(R.id.luggageValue)
                                    if (luggageValue != null) {
                                        id = R.id.originalQuoteText
                                        val originalQuoteText = view.findViewById<TextView>(R.id.originalQuoteText)
                                        if (originalQuoteText != null) {
                                            id = R.id.passengerCard
                                            val passengerCard = view.findViewById<MaterialCardView>(R.id.passengerCard)
                                            if (passengerCard != null) {
                                                id = R.id.passengerIcon
                                                val passengerIcon = view.findViewById<IconicsTextView>(R.id.passengerIcon)
                                                if (passengerIcon != null) {
                                                    id = R.id.passengerLayout
                                                    val passengerLayout = view.findViewById<LinearLayout>(R.id.passengerLayout)
                                                    if (passengerLayout != null) {
                                                        id = R.id.passengerText
                                                        val passengerText = view.findViewById<TextView>(R.id.passengerText)
                                                        if (passengerText != null) {
                                                            id = R.id.passengerValue
                                                            val passengerValue = view.findViewById<TextView>(R.id.passengerValue)
                                                            if (passengerValue != null) {
                                                                id = R.id.pickupText
                                                                val pickupText = view.findViewById<TextView>(R.id.pickupText)
                                                                if (pickupText != null) {
                                                                    id = R.id.quoteLayout
                                                                    val quoteLayout = view.findViewById<FlexboxLayout>(R.id.quoteLayout)
                                                                    if (quoteLayout != null) {
                                                                        id = R.id.quoteText
                                                                        val quoteText = view.findViewById<TextView>(R.id.quoteText)
                                                                        if (quoteText != null) {
                                                                            id = R.id.quoteTextLoader
                                                                            val quoteTextLoader = view.findViewById<SkeletonLoadingView>(R.id.quoteTextLoader)
                                                                            if (quoteTextLoader != null) {
                                                                                id = R.id.vehicleDescription
                                                                                val vehicleDescription = view.findViewById<TextView>(R.id.vehicleDescription)
                                                                                if (vehicleDescription != null) {
                                                                                    id = R.id.vehicleInfo
                                                                                    val vehicleInfo = view.findViewById<TextView>(R.id.vehicleInfo)
                                                                                    if (vehicleInfo != null) {
                                                                                        // Reached only when all 20 views were found. The
                                                                                        // root is cast to LinearLayout, so a layout with
                                                                                        // another root type throws ClassCastException here.
                                                                                        this.binding = VehicleDetailsBinding((view as LinearLayout), carImage, carImageLoader, carTypeText, carTypeTextLoader, luggageIcon, luggageLayout, luggageText, luggageValue, originalQuoteText, passengerCard, passengerIcon, passengerLayout, passengerText, passengerValue, pickupText, quoteLayout, quoteText, quoteTextLoader, vehicleDescription, vehicleInfo)
                                                                                        return view
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; id still holds the view that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if settings hold no specification for the booking's vehicle id, so the
        // screen needs a valid id before it opens.
        vehicle =
                SettingsManager.getVehicleSpecificationById(
                        BookingController.vehicleSpecificationId
                )!!

        // For a travel account the name comes from VehicleController's specification. If none is
        // cached, the text is swapped for its skeleton and a load is requested. The result then
        // arrives through the CapSpecSuccess or CapSpecError handler, which fades the text back
        // in.
        val isCap = BookingController.isTravelAccountSelected
        if (isCap) {
            val vehicleSpecification =
                    VehicleController.getVehicleSpecification(
                            BookingController.vehicleSpecificationId
                    )
            if (vehicleSpecification != null) {
                binding!!.carTypeText.text = vehicleSpecification.name ?: vehicle.name
            } else {
                binding!!.carTypeText.visibility = View.GONE
                binding!!.carTypeTextLoader.visibility = View.VISIBLE
                VehicleController.loadCapVehicleSpecifications(
                        BookingController.getPaymentMethodId()
                )
            }
        } else {
            binding!!.carTypeText.text = vehicle.name
        }

        // The transition name comes from the arguments, defaulting to null, and is set on the car
        // image so the shared-element transitions from setupTransitions can pair it.
        val transitionName =
                argsOrEmpty.getString("PARAM_TRANSITION_NAME", null)
        binding!!.carImage.transitionName = transitionName

        binding!!.vehicleDescription.text = vehicle.description
        binding!!.passengerIcon.text = RalvirexIcons.Icon.aci_passengers.formattedName
        binding!!.passengerValue.text = vehicle.passengerCount.toString()
        binding!!.luggageIcon.text = RalvirexIcons.Icon.aci_luggage.formattedName
        binding!!.luggageValue.text = vehicle.luggageCount.toString()
        // OR-ing keeps the view's existing paint flags and adds strike-through, which marks the
        // original price set in handleBookingUpdate.
        binding!!.originalQuoteText.paintFlags =
                binding!!.originalQuoteText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding!!.pickupText.setTextColor(SettingsManager.secondaryColour)
        binding!!.vehicleInfo.setTextColor(SettingsManager.secondaryColour)
        binding!!.passengerCard.setCardBackgroundColor(SettingsManager.primaryColour)


        // A cached marker is shown at once. Otherwise the skeleton shows and a load is started,
        // and handleBitmapLoaded swaps in the image when its PositionEvent for this position
        // arrives.
        val position = vehicle.position
        val vehicleIcon: Bitmap? = ImageController.getVehicleMarkerIcon(position)
        if (vehicleIcon != null) {
            binding!!.carImage.setImageBitmap(vehicleIcon)
            binding!!.carImage.visibility = View.VISIBLE
            binding!!.carImageLoader.visibility = View.GONE
        } else {
            binding!!.carImage.visibility = View.GONE
            binding!!.carImageLoader.visibility = View.VISIBLE
            ImageController.loadVehicleMarkerIcon(position)
        }

        // Fills the quote and pickup lines immediately, without waiting for the first
        // BookingUpdateEvent.
        handleBookingUpdate(null)

        EVENT_SET_ACTION_BAR_TITLE(
                false,
                EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
        )
    }
}
