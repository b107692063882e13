/*
 * Holds the state of one booking being built, as a single object, and drives the chain of
 * background requests that turns it into a quote. Address, date and payment changes flow into
 * refreshBookingState, which either requests a quote directly or, in the national app, first asks
 * whether the vendor is local and continues in handleGetBookingIsLocal. Quote and route lookups
 * check a cache first; on a miss the cache handler starts the live request, whose handler adds the
 * result to the cache and applies it. The @Subscribe handlers update fields such as quoteState and
 * routeDurationMinutes and create a BookingUpdateEvent. A Handler runs a one-minute tick and
 * delayed route retries.
 */
package com.ralvirex.premiumapp3.services

import android.os.AsyncTask
import android.os.Handler
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.CheckRouteCache
import com.ralvirex.premiumapp3.feed.CheckSearchBestOfferPappCache
import com.ralvirex.premiumapp3.feed.GetAirlines
import com.ralvirex.premiumapp3.feed.GetBookingIsLocal
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferPappResult
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.data.GetBookingIsLocalRequest
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.zonedetect.ZoneDetect
import com.google.android.gms.maps.model.LatLng
import com.zcars.oldham.R
import app.animation.EventBus
import app.events.AddressSelectedEvent
import app.events.AddressSetEvent
import app.events.AirlinesResponse
import app.events.BookingUpdateEvent
import app.events.ConfirmDialogParams
import app.events.FlightsResponse
import app.events.NoopEvent
import app.events.PaymentMethodsUpdatedEvent
import app.events.OpenSignal
import app.events.TimedFlag
import app.booking.LoyaltyController
import app.booking.SessionHandler
import app.booking.SettingsManager
import common.extensions.isInvalid
import common.extensions.toTimeZone
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object BookingController {

	/**
	 * Runnable with two modes chosen by kind: 0 starts a route-duration lookup, 1 is the periodic
	 * tick that reposts itself; any other kind throws.
	 */
	private class BookingTimerTask(private val kind: Int) : Runnable
	{
		override fun run() {
			when (kind) {
				0 -> {
					val pickUp = pickUpLatLng
					val via1 = viaLatLng1
					val via2 = viaLatLng2
					val destination = destinationLatLng

					// Looks up a route only while no duration is known and both ends are set;
					// cancelling both route tasks first keeps a single lookup in flight, answered
					// in handleCheckRouteCache.
					if (routeDurationMinutes == null &&
						pickUp != null && destination != null)
					{
						googleRouteTask?.cancel(true)
						routeTask?.cancel(true)
						routeTask = CheckRouteCache.perform(pickUp,
							via1,
							via2,
							destination,
							GetGoogleRoute.RouteType.ARRIVE_BY_TIME)
					}
				}
				1 -> {
					if (isReadyForQuote())
					{
						// Works on a clone, so the checks below cannot alter pickUpDate.
						val calendar = pickUpDateCopy

						// Dropping a stale date switches the booking to ASAP through
						// updatePickUpDate, which also requests travel programs and refreshes the
						// booking state.
						if (calendar != null && isInvalid(calendar))
						{
							// The pick-up date is no longer valid
							updatePickUpDate(null)
						}
						else if (pickUpDateCopy == null)
						{
							// Still booking ASAP, refresh status regularly
							BookingUpdateEvent()
						}
					}

					// Reposts after every run, whether or not a quote was ready, so once init
					// starts it the tick repeats every refreshIntervalMillis; nothing here removes
					// it.
					handler.postDelayed(tickInstance, refreshIntervalMillis)
				}
				else -> throw NullPointerException()
			}
		}

		companion object
		{
			// Shared instances: handler.removeCallbacks matches by identity, so the object that is
			// posted must be the same one that is removed.
			val routeInstance = BookingTimerTask(kind = 0)

			val tickInstance = BookingTimerTask(kind = 1)
		}

	}

	/**
	 * CALCULATING while a request is in flight or data is still loading, INVALID when no quote can
	 * be given, GOOD once handleQuoteResult accepts a price; null before the first refresh and
	 * after reset.
	 */
	enum class QuoteState
	{
		CALCULATING,
		INVALID,
		GOOD
	}

	enum class TimeType(val label: String)
	{
		ASAP("ASAP"),
		INSTANT("Instant dispatch"),
		PRE_BOOK("Future")
	}

	/**
	 * One minute, 60000 ms, the delay between periodic ticks.
	 */
	val refreshIntervalMillis = TimeUnit.MINUTES.toMillis(1)

	private val handler = Handler()

	private val routeRequestRunnable: Runnable = BookingTimerTask.routeInstance

	private val periodicCheckRunnable: Runnable = BookingTimerTask.tickInstance

	/**
	 * Built on first use, from applyPickUpAddress; a failure while copying or opening the database
	 * surfaces there and is caught, leaving the pick-up zone at the device default.
	 */
	private val zoneDetect: ZoneDetect by lazy {
		val context = ApplicationInstance.context
		val inputStream = context.resources.openRawResource(R.raw.timezone_db)
		// ZoneDetect reads its database from a file path, so copy the raw resource to a temporary file
		val tempFile: File? = try {
			// One fixed file in the cache directory is overwritten on each start.
			val file = File(context.cacheDir, "timezone_db.tmp")
			inputStream.use { input ->
				FileOutputStream(file).use { output ->
					input.copyTo(output, 4096)
				}
			}
			file
		} catch (ex: Throwable) {
			null
		}
		ZoneDetect(tempFile!!.absolutePath)
	}

	/**
	 * Background checks of travel-program answers; cancelValidateTasks cancels and clears every
	 * one of them, and reset calls it.
	 */
	var validateTasks: MutableList<AsyncTask<Void, Void, Tasks.Result<ValidateTravelProgramQA>>> = ArrayList()

	var allowRouteCache: Boolean = true

	var currentAddress: String = ""

	var lastSearchText: String? = null

	/**
	 * Set only through applyPickUpAddress, updatePickUpAddress and reset, so pickUpTimeZone stays
	 * in step with it.
	 */
	var pickUpAddress: AppAddress? = null
		private set

	/**
	 * Found from the pick-up coordinates; null when there is no pick-up position, in which case
	 * timeZone falls back to the device default.
	 */
	private var pickUpTimeZone: TimeZone? = null

	/**
	 * Null means ASAP; both setters store null for any value isInvalid rejects.
	 */
	var pickUpDate: Calendar? = null
		private set

	var viaAddress1: AppAddress? = null

	var viaAddress2: AppAddress? = null

	var destinationAddress: AppAddress? = null

	var vehicleSpecificationId: Int = 0

	var travelPrograms: ArrayList<GetTravelProgramContent>? = null

	var selectedPaymentMethod: GetPaymentMethodsContent? = null

	var selectedTravelProgram: GetTravelProgramContent? = null

	var needsRefresh: Boolean = true

	var currencyCode: String? = null

	var displayPrice: DisplayPrice? = null

	var isFixedPrice: Boolean = false

	/** ZCars vendor id, used for SBOP. */
	var cabExchangeVendorId: String? = null

	var bookingPromoCode: String? = null

	var isLoyaltyCode: Boolean = false

	var quoteRequested = false

	/** The CV2 entered for the booking, sent with its journey details. */
	var pendingText: String = ""

	/**
	 * True when the last booking-is-local answer said the vendor is not local; it turns off cash
	 * and, unless settings always enable them, account payments.
	 */
	var isVendorNotLocal: Boolean = false

	/**
	 * From the last successful quote; the ETA used in the GHOST_ETA vehicle state.
	 */
	var averageEta: Long? = null

	/**
	 * From the vehicle marker list; the ETA used in the GOOGLE_ETA state.
	 */
	var routeEta: Long? = null

	var noVehiclesAvailable = false

	var noTravelProgramsAvailable = false

	var quoteState: QuoteState? = null

	/**
	 * Route time in whole minutes, null until a lookup answers; clearing it is what lets
	 * fetchRouteDurationMinutes and the route runnable look again.
	 */
	var routeDurationMinutes: Long? = null

	// Set when we receive failed quote result
	var failureCode: Int? = null

	var failureReason: String? = null

	var failureMessage: String? = null

	var vendorMessage: String? = null

	var vehicleState = VehicleMarkerList.State.STALE

	/**
	 * Journey of the live quote search in cachedQuoteTask; requestQuote compares against it to
	 * skip duplicates.
	 */
	var cachedJourneyDetails: JourneyDetails? = null

	/**
	 * Journey of the cache check in quoteTask, used the same way.
	 */
	var lastQuoteJourneyDetails: JourneyDetails? = null

	var routeTask: AsyncTask<Void, Void, Route>? = null

	var quoteTask: AsyncTask<Void, Void, SearchBestOfferPapp>? = null

	/**
	 * Holds the live SearchBestOfferPapp search started after a cache miss, while quoteTask holds
	 * the cache check.
	 */
	var cachedQuoteTask: AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>>? = null

	var googleRouteTask: AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>>? = null

	var flightTask: AsyncTask<Void, Void, Tasks.Result<GetFlightsByAirportAndAirline>>? = null

	var bookingIsLocalTask: AsyncTask<Void, Void, Tasks.Result<GetBookingIsLocal>>? = null

	var travelProgramsTask: AsyncTask<Void, Void, Tasks.Result<GetTravelPrograms>>? = null

	var getAirlinesTask: AsyncTask<Void, Void, Tasks.Result<GetAirlines>>? = null

	/**
	 * Booking-is-local request still in flight; on success it moves to bookingIsLocalRequestSame,
	 * the answered slot, and on failure both slots are cleared so the next refresh asks again.
	 */
	var bookingIsLocalRequest: GetBookingIsLocalRequest? = null

	var bookingIsLocalRequestSame: GetBookingIsLocalRequest? = null

	/**
	 * Runs on first access to the object: starts the tick one minute later and subscribes the
	 * handlers below.
	 */
	init {
		handler.postDelayed(periodicCheckRunnable, refreshIntervalMillis)
		EventBus.register(this)
	}

	val hasViaAddress1: Boolean
		get() = viaAddress1 != null

	val hasViaAddress2: Boolean
		get() = viaAddress2 != null

	val hasDestination: Boolean
		get() = destinationAddress != null

	val hasPromoCode: Boolean
		get() = bookingPromoCode != null

	val hasTravelPrograms: Boolean
		get() = travelPrograms != null

	val isGoogleEta: Boolean
		get() = vehicleState == VehicleMarkerList.State.GOOGLE_ETA

	val isPickUpDateInvalid: Boolean
		get() = isInvalid(pickUpDate)

	/**
	 * Clone, so callers can change the result without touching pickUpDate.
	 */
	val pickUpDateCopy: Calendar?
		get() = pickUpDate?.clone() as Calendar?

	val routeEtaForState: Long?
		get() = when (vehicleState) {
			// Only these two states carry an ETA; every other state gives null.
			VehicleMarkerList.State.GHOST_ETA -> averageEta
			VehicleMarkerList.State.GOOGLE_ETA -> routeEta
			else -> null
		}

	val timeZone: TimeZone
		get() = pickUpTimeZone ?: TimeZone.getDefault()

	val isFlightPickUp: Boolean
		get() = pickUpAddress?.isFlight == true

	val pickUpLatLng: LatLng?
		get() = pickUpAddress?.latLng

	val viaLatLng1: LatLng?
		get() = viaAddress1?.latLng

	val viaLatLng2: LatLng?
		get() = viaAddress2?.latLng

	val destinationLatLng: LatLng?
		get() = destinationAddress?.latLng

	/**
	 * Sets the pick-up address and its time zone without touching pickUpDate or the quote; the
	 * callers decide whether to refresh. Any lookup failure falls back to the device default zone.
	 */
	private fun applyPickUpAddress(address: AppAddress)
	{
		pickUpAddress = address

		val latLng = pickUpAddress?.latLng

		if (latLng != null) {
			try {
				// TimeZone.getTimeZone returns GMT rather than null for an id it does not know.
				pickUpTimeZone = TimeZone.getTimeZone(zoneDetect.timeZoneLookup(latLng.latitude, latLng.longitude))
			} catch (ex: Throwable) {
				pickUpTimeZone = null
			}
			if (pickUpTimeZone == null) {
				pickUpTimeZone = TimeZone.getDefault()
			}
			if (pickUpTimeZone == null) {
				pickUpTimeZone = TimeZone.getTimeZone("GMT")
			}
		} else {
			pickUpTimeZone = null
		}

		// Shares the pick-up position with AddressController, cleared along with the address.
		AddressController.currentLocation = pickUpAddress?.latLng
	}

	/**
	 * Unlike the pick-up branch of handleAddressConfirmed, a flight address here also sets
	 * pickUpDate from the flight's arrival time. The quote is refreshed only when both pick-up and
	 * destination are set.
	 */
	fun updatePickUpAddress(address: AppAddress?)
	{
		if (address == null)
		{
			pickUpAddress = null
			pickUpTimeZone = null

			AddressController.currentLocation = null
		}
		else
		{
			applyPickUpAddress(address)

			if (address.isFlight)
			{
				val flightDetails = address.flightDetails

				val utc = DateUtility.parseDate(flightDetails?.arrivalDateUtc)

				// Convert the landing time to the pick-up time zone, then add 30 minutes
				val arrivalDate = toTimeZone(utc, pickUpTimeZone)
				// Example: a landing at 14:10 in the pick-up zone gives a pick-up at 14:40; a null
				// date skips the add.
				arrivalDate?.add(Calendar.MINUTE, 30)

				pickUpDate = if (isInvalid(arrivalDate)) {
					null
				} else {
					arrivalDate
				}
			}
		}

		// Clearing routeDurationMinutes lets the next fetchRouteDurationMinutes start a new route
		// lookup for the changed journey.
		if (isReadyForQuote()) {
			needsRefresh = true
			routeDurationMinutes = null
			refreshBookingState()
		}
	}

	/**
	 * Always refreshes, even without both addresses, and refreshBookingState decides what a
	 * missing address means. Travel programs are fetched again because GetTravelPrograms takes the
	 * pick-up date.
	 */
	fun updatePickUpDate(calendar: Calendar?)
	{
		pickUpDate = if (isInvalid(calendar)) {
			null
		} else {
			calendar
		}

		requestTravelPrograms()

		needsRefresh = true
		routeDurationMinutes = null
		refreshBookingState()
	}

	/**
	 * Picks the first in-use method whose type is allowed (cash only when isCashEnabled, account
	 * only when isAccountEnabled, any other type always) and that matches the selected method's id
	 * and type, or, with nothing selected, is flagged default. Example: after a non-local vendor
	 * answer, a selected cash method no longer matches and the invalid method comes back. Never
	 * returns null.
	 */
	fun findMatchingPaymentMethod(): GetPaymentMethodsContent
	{
		val isCashEnabled = isCashEnabled()
		val isAccountEnabled = isAccountEnabled()
		val content = selectedPaymentMethod
		val paymentMethodContents = SessionHandler.paymentMethodContents

		val matchingPaymentMethod = paymentMethodContents?.firstOrNull {
			it.isInUse &&
					((it.paymentType.isCash && isCashEnabled) ||
						(it.paymentType.isAccount && isAccountEnabled) ||
						(!it.paymentType.isCash && !it.paymentType.isAccount)) &&
					((content != null && it.paymentMethod.paymentMethodId == content.paymentMethodId &&
							it.paymentMethod.type == content.paymentMethodType) ||
							(content == null && it.isDefault))
		}

		return matchingPaymentMethod ?: GetPaymentMethodsContent.getInvalidPaymentMethod()
	}

	/**
	 * Precondition: displayPrice is set, with priceUpper for a price range. Example with a balance
	 * of 20, price 15 and upper 25: a fixed price gives true; a range gives false.
	 */
	val isPriceAboveLimit: Boolean
		get() {
			// Compares against the single price for a fixed price or when ranges are off,
			// otherwise against the upper bound of the range.
			if (isFixedPrice || SettingsManager.isPriceRangeDisabled) {
				return LoyaltyController.loyaltyBalance >= displayPrice!!.price
			}
			return LoyaltyController.loyaltyBalance >= displayPrice!!.priceUpper!!
		}

	val isTravelAccountSelected: Boolean
		get() = findMatchingPaymentMethod().isTravelAccount

	/**
	 * True when no in-use method is usable, with cards and isGooglePay methods always counted as
	 * usable, and also while the method list is not loaded.
	 */
	val hasNoUsablePaymentMethod: Boolean
		get() {
			val isCashEnabled = isCashEnabled()
			val isAccountEnabled = isAccountEnabled()
			return SessionHandler.paymentMethodContents?.none {
				it.isInUse &&
					((it.paymentType.isCash && isCashEnabled) ||
						(it.paymentType.isAccount && isAccountEnabled) ||
						it.paymentType.isCard ||
						it.isGooglePay)
			} ?: true
		}

	/**
	 * Takes the first configured specification, so the list must not be empty; only a positive id
	 * is pushed to VehicleController and triggers its map and marker refresh.
	 */
	fun refreshVehicleSpecification()
	{
		val id = SettingsManager.vehicleSpecifications[0].id
		vehicleSpecificationId = id
		if (id > 0) {
			VehicleController.currentSpecificationId = id
			VehicleController.scheduleMapRefresh()
			VehicleController.scheduleVehicleMarkersUpdate()
			NoopEvent()
		}
	}

	/**
	 * Sets CALCULATING and clears averageEta before the duplicate checks, so a skipped call still
	 * shows CALCULATING. A cache check or a live search still running for an equal journey makes
	 * the call a no-op; otherwise both are cancelled and a new cache check starts, answered in
	 * handleCheckCacheSearchBestOfferPapp.
	 */
	fun requestQuote()
	{
		quoteState = QuoteState.CALCULATING
		averageEta = null

		val journeyDetails = JourneyDetails("", SearchBestOfferPapp.SearchType.Quote, false,
			bookingPromoCode, cabExchangeVendorId, isLoyaltyCode, hasPromoCode)

		// Don't reissue a request that is still running for the same journey
		if (quoteTask != null &&
			quoteTask!!.status != AsyncTask.Status.FINISHED &&
			lastQuoteJourneyDetails!!.isSame(journeyDetails))
		{
			return
		}

		if (cachedQuoteTask != null &&
			cachedQuoteTask!!.status != AsyncTask.Status.FINISHED &&
			cachedJourneyDetails!!.isSame(journeyDetails))
		{
			return
		}

		quoteTask?.cancel(true)
		cachedQuoteTask?.cancel(true)
		noVehiclesAvailable = false
		lastQuoteJourneyDetails = journeyDetails
		quoteTask = CheckSearchBestOfferPappCache.perform(journeyDetails)
	}

	/**
	 * Runs after the booking-is-local answer. When isPickUpDateInvalid holds, the vendor is not
	 * local and there is no Google ETA, no quote is requested: it waits as CALCULATING while
	 * vehicles are loading or stale, otherwise INVALID. Every other case requests a quote.
	 */
	fun updateQuoteState()
	{
		if (!isReadyForQuote())
		{
			quoteState = QuoteState.INVALID
		}
		else
		{
			when {
				isPickUpDateInvalid && isVendorNotLocal && !isGoogleEta && vehicleState.isLoadingOrStale -> {
					quoteState = QuoteState.CALCULATING
				}

				isPickUpDateInvalid && isVendorNotLocal && !isGoogleEta -> {
					quoteState = QuoteState.INVALID
				}

				else -> {
					requestQuote()
				}
			}
		}

		BookingUpdateEvent()
	}

	/**
	 * Central re-evaluation after most changes, checked in order: payment methods must be loaded;
	 * a selected travel account needs matching programs, waiting as CALCULATING while none are
	 * loaded and INVALID once loaded without a match; only then do a valid payment method and both
	 * addresses lead to a quote.
	 */
	fun refreshBookingState()
	{
		if (SessionHandler.paymentMethodContents == null)
		{
			quoteState = QuoteState.CALCULATING
		}
		else if (isTravelAccountSelected && findTravelProgramsForSelectedPaymentMethod().isEmpty() &&
				!hasTravelPrograms)
		{
			quoteState = QuoteState.CALCULATING
		}
		else if (isTravelAccountSelected && findTravelProgramsForSelectedPaymentMethod().isEmpty())
		{
			quoteState = QuoteState.INVALID
		}
		else if (findMatchingPaymentMethod().isValid && isReadyForQuote())
		{
			// Outside the national app the vendor question is skipped and isVendorNotLocal keeps
			// its last value.
			if (!SettingsManager.isNationalApp)
			{
				requestQuote()
			}
			else
			{
				quoteState = QuoteState.CALCULATING

				// An ASAP booking sends the current time in the pick-up zone.
				val pickUpDate = pickUpDateCopy ?: Calendar.getInstance(timeZone)

				// isReadyForQuote above guarantees both addresses, so these assertions hold.
				val pickUpAddressStage = StageAddress(pickUpAddress!!)
				val viaAddress1Stage = viaAddress1?.let { StageAddress(it) }
				val viaAddress2Stage = viaAddress2?.let { StageAddress(it) }
				val destinationAddressStage = StageAddress(destinationAddress!!)
				val specificationId = vehicleSpecificationId

				val newBookingIsLocalRequest = GetBookingIsLocalRequest(
					pickUpAddressStage,
					viaAddress1Stage,
					viaAddress2Stage,
					destinationAddressStage,
					specificationId,
					pickUpDate
				)

				// Two-slot dedupe: an answered request for the same journey reuses its answer at
				// once, a matching request still in flight is left running with the state at
				// CALCULATING, and only a changed journey cancels the old task and asks again.
				if (newBookingIsLocalRequest.isSame(bookingIsLocalRequestSame))
				{
					// Already answered for this journey
					updateQuoteState()
				}
				else if (!newBookingIsLocalRequest.isSame(bookingIsLocalRequest))
				{
					bookingIsLocalRequest = newBookingIsLocalRequest
					bookingIsLocalRequestSame = null

					bookingIsLocalTask?.cancel(true)
					bookingIsLocalTask = GetBookingIsLocal.perform(newBookingIsLocalRequest)
				}
			}
		}
		else
		{
			quoteState = QuoteState.INVALID
		}

		BookingUpdateEvent()
	}

	/**
	 * Clearing the list first makes hasTravelPrograms false until handleGetTravelPrograms stores
	 * the new one; refreshBookingState treats that gap as CALCULATING for a travel account.
	 */
	fun requestTravelPrograms()
	{
		travelPrograms = null

		val pickUpDate = pickUpDateCopy ?: Calendar.getInstance(timeZone)
		travelProgramsTask?.cancel(true)
		travelProgramsTask = GetTravelPrograms.perform(pickUpDate)
	}

	/**
	 * For a non-local vendor, accounts stay on only when settings always enable them.
	 */
	fun isAccountEnabled(): Boolean =
		!isVendorNotLocal || SettingsManager.settings.translatedSettings.alwaysEnableAccounts

	/**
	 * Cash is off for a non-local vendor and after a quote failure with code 33.
	 */
	fun isCashEnabled(): Boolean =
		!isVendorNotLocal && failureCode != 33

	fun compareAddressesWithFavourites()
	{
		pickUpAddress?.compareWithFavourites()

		viaAddress1?.compareWithFavourites()

		viaAddress2?.compareWithFavourites()

		destinationAddress?.compareWithFavourites()
	}

	/**
	 * Cancels every background task first, then returns the booking to ASAP with no addresses, no
	 * codes and a null quote state. Edited address lines are cleared on each address object before
	 * it is dropped, and refreshVehicleSpecification reapplies the first specification.
	 */
	fun reset()
	{
		routeTask?.cancel(true)
		quoteTask?.cancel(true)
		cachedQuoteTask?.cancel(true)
		googleRouteTask?.cancel(true)
		flightTask?.cancel(true)
		bookingIsLocalTask?.cancel(true)
		travelProgramsTask?.cancel(true)
		getAirlinesTask?.cancel(true)

		cancelValidateTasks()

		allowRouteCache = true

		currentAddress = ""

		lastSearchText = null

		needsRefresh = true

		noVehiclesAvailable = false

		noTravelProgramsAvailable = false

		pickUpAddress?.setEditedAddressLines(null)
		pickUpAddress = null

		viaAddress1?.setEditedAddressLines(null)
		viaAddress1 = null

		viaAddress2?.setEditedAddressLines(null)
		viaAddress2 = null

		destinationAddress?.setEditedAddressLines(null)
		destinationAddress = null

		pickUpDate = null

		averageEta = null
		routeEta = null
		vehicleState = VehicleMarkerList.State.STALE

		refreshVehicleSpecification()

		selectedPaymentMethod = null

		selectedTravelProgram = null

		lastSearchText = null

		bookingPromoCode = null

		pickUpTimeZone = null

		currencyCode = null

		displayPrice = null

		cabExchangeVendorId = null

		isFixedPrice = false

		isLoyaltyCode = false

		quoteRequested = false

		quoteState = null

		routeDurationMinutes = null

		// 0 rather than null; isCashEnabled only checks for 33, so both allow cash.
		failureCode = 0
		failureReason = null

		isVendorNotLocal = false

		bookingIsLocalRequest = null
		bookingIsLocalRequestSame = null

		cachedJourneyDetails = null
		lastQuoteJourneyDetails = null

		// Dropping these references makes the next requestQuote start without duplicate checks.
		quoteTask = null
		cachedQuoteTask = null
	}

	fun cancelValidateTasks()
	{
		for (validateTask in validateTasks)
		{
			validateTask.cancel(true)
		}

		validateTasks.clear()
	}

	/**
	 * Follows the type of findMatchingPaymentMethod, so it changes whenever the matched method
	 * does.
	 */
	fun supportsDiscounts(): Boolean
	{
		return paymentType.doesSupportDiscounts()
	}

	/**
	 * Programs whose accountId equals the matched travel account's paymentMethodId; empty when the
	 * matched method is not a travel account or no programs are loaded.
	 */
	fun findTravelProgramsForSelectedPaymentMethod(): List<GetTravelProgramContent>
	{
		val selectedPaymentMethod = findMatchingPaymentMethod()

		if (selectedPaymentMethod.isTravelAccount)
		{
			travelPrograms?.let { programs ->
				return programs.filter {
					it.accountId == selectedPaymentMethod.paymentMethodId
				}
			}
		}

		return ArrayList()
	}

	/**
	 * Places the address by the ordinal of which: 0 pick-up, 1 and 2 the vias, any other the
	 * destination. The pick-up goes through applyPickUpAddress, so a flight here does not set
	 * pickUpDate. A null address is ignored and no AddressSetEvent is created.
	 */
	@Subscribe
	fun handleAddressConfirmed(addressConfirmed: AddressSelectedEvent)
	{
		val address = addressConfirmed.address
		if (address != null)
		{
			when (addressConfirmed.which.ordinal) {
				0 -> {
					applyPickUpAddress(address)
				}

				1 -> {
					viaAddress1 = address
				}

				2 -> {
					viaAddress2 = address
				}

				else -> {
					destinationAddress = address
				}
			}

			if (isReadyForQuote()) {
				needsRefresh = true
				routeDurationMinutes = null
				refreshBookingState()
			}

			AddressSetEvent(addressConfirmed.which)
		}
	}

	/**
	 * A cache hit is applied at once; a miss records the journey and starts the live search,
	 * answered in handleSearchBestOfferPapp.
	 */
	@Subscribe
	fun handleCheckCacheSearchBestOfferPapp(checkCacheSearchBestOfferPapp: CheckSearchBestOfferPappCache)
	{
		if (checkCacheSearchBestOfferPapp.isSuccess)
		{
			handleQuoteResult(checkCacheSearchBestOfferPapp.result.payload)
		}
		else
		{
			val journeyDetails = checkCacheSearchBestOfferPapp.journeyDetails
			cachedJourneyDetails = journeyDetails

			cachedQuoteTask = SearchBestOfferPapp.perform(journeyDetails)
		}
	}

	/**
	 * Only arrive-by-time routes are used. Example: a cached 1799 seconds gives 29 minutes, as
	 * integer division drops the remainder.
	 */
	@Subscribe
	fun handleCheckRouteCache(checkRouteCache: CheckRouteCache)
	{
		if (checkRouteCache.routeType.isArriveByTime)
		{
			if (checkRouteCache.isSuccess)
			{
				routeDurationMinutes = checkRouteCache.result.durationInSeconds / 60

				BookingUpdateEvent()
			}
			else
			{
				// Request a new route; the result is cached when it arrives
				googleRouteTask =
					GetGoogleRoute.perform(
						checkRouteCache.origin,
						checkRouteCache.via1,
						checkRouteCache.via2,
						checkRouteCache.destination,
						checkRouteCache.routeType
					)
			}
		}
	}

	@Subscribe
	fun handleGetAirlines(getAirlines: GetAirlines)
	{
		if (getAirlines.state == Tasks.State.SUCCESS)
		{
			AirlinesResponse(getAirlines.payload.airlines)
		}
	}

	/**
	 * Success moves the in-flight request to the answered slot, which refreshBookingState reuses
	 * for the same journey. A payload without isVendorLocal counts as local, since only an
	 * explicit false sets isVendorNotLocal.
	 */
	@Subscribe
	fun handleGetBookingIsLocal(getBookingIsLocal: GetBookingIsLocal)
	{
		val style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON

		when (getBookingIsLocal.state) {
			Tasks.State.SUCCESS -> {
				bookingIsLocalRequestSame = bookingIsLocalRequest
				bookingIsLocalRequest = null
				isVendorNotLocal = getBookingIsLocal.payload.isVendorLocal == false

				cabExchangeVendorId = getBookingIsLocal.payload.vendorId
				VehicleController.scheduleVehicleMarkersUpdate()

				if (isVendorNotLocal)
				{
					// A non-local vendor drops both loyalty and promo codes, but only one dialog
					// is built, the loyalty one taking precedence.
					if (isLoyaltyCode) {
						ConfirmDialogParams(
							R.string.loyalty_not_valid_title,
							R.string.loyalty_not_valid_message,
							R.string.loyalty_not_valid_ok,
							style = style
						)
					} else if (bookingPromoCode != null) {
						ConfirmDialogParams(
							R.string.promo_not_valid_title,
							R.string.promo_not_valid_message,
							R.string.promo_not_valid_ok,
							style = style
						)
					}

					isLoyaltyCode = false
					bookingPromoCode = null
				}

				updateQuoteState()
			}

			Tasks.State.FAILED,
			Tasks.State.CANCELLED_BY_THREAD -> {
				// Cause a fresh request to go out next time
				bookingIsLocalRequestSame = null
				bookingIsLocalRequest = null
				quoteState = QuoteState.INVALID

				BookingUpdateEvent()
			}

			else -> {
			}
		}
	}

	@Subscribe
	fun handleGetFlightsByAirportAndAirline(getFlightsByAirportAndAirline: GetFlightsByAirportAndAirline)
	{
		if (getFlightsByAirportAndAirline.state == Tasks.State.SUCCESS)
		{
			FlightsResponse(getFlightsByAirportAndAirline.payload.flightDetails)
		}
	}

	/**
	 * A successful route is cached, so the next CheckRouteCache for it hits, and sets the minutes.
	 * A failure schedules routeRequestRunnable after 5000 ms, removing any pending copy first so
	 * only one retry waits.
	 */
	@Subscribe
	fun handleGetGoogleRoute(getGoogleRoute: GetGoogleRoute)
	{
		val routeType = getGoogleRoute.routeType
		if (routeType != null && routeType.isArriveByTime)
		{
			when (getGoogleRoute.state) {
				Tasks.State.SUCCESS -> {
					val route = Route(getGoogleRoute)
					CheckRouteCache.addToCache(route)

					routeDurationMinutes = route.durationInSeconds / 60

					BookingUpdateEvent()
				}

				Tasks.State.FAILED,
				Tasks.State.CANCELLED_BY_THREAD -> {
					// Retry the route request later
					handler.removeCallbacks(routeRequestRunnable)
					handler.postDelayed(routeRequestRunnable, 5000)

					BookingUpdateEvent()
				}

				else -> {
				}
			}
		}
	}

	/**
	 * Stores the programs and sets noTravelProgramsAvailable when the selected travel account has
	 * none; only reset clears that flag. Only a travel-account booking re-runs
	 * refreshBookingState, because programs decide its quote state.
	 */
	@Subscribe
	fun handleGetTravelPrograms(getTravelPrograms: GetTravelPrograms)
	{
		when (getTravelPrograms.state) {
			Tasks.State.SUCCESS -> {
				travelPrograms = getTravelPrograms.payload.content

				if (isTravelAccountSelected && findTravelProgramsForSelectedPaymentMethod().isEmpty())
				{
					noTravelProgramsAvailable = true
				}

				if (isTravelAccountSelected)
				{
					refreshBookingState()
				}
				else
				{
					BookingUpdateEvent()
				}
			}

			Tasks.State.FAILED,
			Tasks.State.CANCELLED_BY_THREAD -> {
				if (isTravelAccountSelected)
				{
					quoteState = QuoteState.INVALID
				}

				BookingUpdateEvent()
			}

			else -> {
			}
		}
	}

	/**
	 * A payment type without discounts loses any promo or loyalty code. A travel account without
	 * loaded programs fetches them first and handleGetTravelPrograms refreshes afterwards; any
	 * other case refreshes now.
	 */
	@Subscribe
	fun handlePaymentMethodsUpdated(event_payment_methods_updated: PaymentMethodsUpdatedEvent)
	{
		if (!supportsDiscounts())
		{
			isLoyaltyCode = false
			bookingPromoCode = null
		}

		if (isTravelAccountSelected && !hasTravelPrograms)
		{
			requestTravelPrograms()
		}
		else
		{
			refreshBookingState()
		}
	}

	/**
	 * Searches that are not quotes are ignored. A successful quote is cached by journey, so a
	 * repeat requestQuote for it hits the cache.
	 */
	@Subscribe
	fun handleSearchBestOfferPapp(searchBestOfferPapp: SearchBestOfferPapp)
	{
		if (searchBestOfferPapp.isQuote)
		{
			when (searchBestOfferPapp.state) {
				Tasks.State.SUCCESS -> {
					CheckSearchBestOfferPappCache.addToCache(
						searchBestOfferPapp.journeyDetails,
						searchBestOfferPapp
					)

					handleQuoteResult(searchBestOfferPapp.payload)
				}

				Tasks.State.FAILED,
				Tasks.State.CANCELLED_BY_THREAD -> {
					quoteState = QuoteState.INVALID
					BookingUpdateEvent()
				}

				else -> {
				}
			}
		}
	}

	/**
	 * Turns a travel-program answer check into a TimedFlag keyed by questionId; a failure or
	 * cancel gives OpenSignal.
	 */
	@Subscribe
	fun handleValidateTravelProgramQA(validateTravelProgramQA: ValidateTravelProgramQA)
	{
		when (validateTravelProgramQA.state) {
			Tasks.State.SUCCESS -> {
				TimedFlag(
					validateTravelProgramQA.questionId,
					validateTravelProgramQA.payload.content
				)
			}

			Tasks.State.FAILED,
			Tasks.State.CANCELLED_BY_THREAD -> {
				OpenSignal()
			}

			else -> {
			}
		}
	}

	fun getPaymentMethodId(): Long
	{
		return findMatchingPaymentMethod().paymentMethodId
	}

	val paymentType: PaymentMethod.PaymentType
		get() = findMatchingPaymentMethod().paymentType

	/**
	 * Returns the known minutes at once, possibly null. With none known and both ends set, it
	 * starts a lookup through routeRequestRunnable unless a cache check or live route request is
	 * still running; removing first keeps a single pending copy and replaces a waiting retry.
	 */
	fun fetchRouteDurationMinutes(): Long?
	{
		if (routeDurationMinutes == null && isReadyForQuote())
		{
			if (routeTask != null && routeTask!!.status != AsyncTask.Status.FINISHED)
			{
				return routeDurationMinutes
			}

			if (googleRouteTask != null && googleRouteTask!!.status != AsyncTask.Status.FINISHED)
			{
				return routeDurationMinutes
			}

			handler.removeCallbacks(routeRequestRunnable)
			handler.post(routeRequestRunnable)
		}

		return routeDurationMinutes
	}

	/**
	 * The vehicle state feeds updateQuoteState and routeEtaForState, so the booking is
	 * re-evaluated on every marker update.
	 */
	fun onVehicleMarkerListUpdated(vehicleMarkerList: VehicleMarkerList)
	{
		routeEta = vehicleMarkerList.routeEta
		vehicleState = vehicleMarkerList.state

		refreshBookingState()
	}

	/**
	 * Refreshes at once so the new code goes into the next quote request.
	 */
	fun setPromoCode(promoCode: String?)
	{
		bookingPromoCode = promoCode
		needsRefresh = true
		refreshBookingState()
	}

	/**
	 * Applies a quote from the cache or the live search. A promo failure (70, 115 to 120) drops
	 * the code and re-runs refreshBookingState, quoting again without it; other errors store the
	 * reason and mark the quote INVALID. failureMessage changes only when the new reason is
	 * non-null and differs from the stored failureReason, so code 33, with its null reason, never
	 * replaces it.
	 */
	fun handleQuoteResult(result: SearchBestOfferPappResult)
	{
		if (result.isError)
		{
			failureCode = result.failureCode

			val code = result.failureCode

			// Promotion failures drop the promo code and quote again without it
			val isPromoCodeFailure = when (code) {
				70, 115, 116, 117, 118, 119, 120 -> true
				else -> false
			}

			val reason: String? = when (code) {
				33 -> null
				70 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_message)
				115 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_ended)
				116 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_datetime)
				117 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_used)
				118 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_area)
				119 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_accounts)
				120 -> ApplicationInstance.context.getString(R.string.booking_screen_promotions_invalid_igo)
				// Codes 121 and 122 prefer the vendor's own message, falling back to the failure
				// reason.
				121, 122 -> result.vendorMessage ?: result.failureReason
				else -> result.failureReason
			}

			val previousReason = failureReason

			if (isPromoCodeFailure)
			{
				bookingPromoCode = null
				refreshBookingState()
			}
			else
			{
				// With isPickUpDateInvalid and a NO_VEHICLES vehicle state, the failure also sets
				// noVehiclesAvailable.
				if (isPickUpDateInvalid && vehicleState == VehicleMarkerList.State.NO_VEHICLES)
				{
					noVehiclesAvailable = true
				}

				failureReason = reason
				quoteState = QuoteState.INVALID
			}

			if (reason != null && reason != previousReason)
			{
				failureMessage = reason
			}
		}
		else
		{
			failureCode = null
			failureReason = null
			failureMessage = null

			// A loyalty code the quote did not honour is dropped with a dialog, while the quote
			// itself is still applied below.
			if (isLoyaltyCode && !result.content.hasLoyalty)
			{
				isLoyaltyCode = false
				ConfirmDialogParams(
					R.string.loyalty_failed_title,
					R.string.loyalty_failed_message,
					R.string.loyalty_failed_ok,
					style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
				)
			}

			// The price is kept only with a destination and a valid payment method; otherwise a
			// successful answer still ends INVALID. averageEta and vendorMessage are set either
			// way, an empty message stored as null.
			if (hasDestination && findMatchingPaymentMethod().isValid)
			{
				displayPrice = result.content.displayPrice
				currencyCode = result.currency
				isFixedPrice = result.isFixedPrice
				cabExchangeVendorId = result.cabExchangeVendorId
				quoteState = QuoteState.GOOD
			}
			else
			{
				quoteState = QuoteState.INVALID
			}

			averageEta = result.averageETA

			val vendorMessage = result.vendorMessage
			this.vendorMessage = if (vendorMessage.isNullOrEmpty()) null else vendorMessage
		}

		BookingUpdateEvent()
	}

	/** No pick-up time is set: the booking is for as soon as possible. */
	fun isAsap(): Boolean = pickUpDate == null

	/**
	 * True only for GOOD; CALCULATING, INVALID and null all count as no quote.
	 */
	fun hasValidQuote(): Boolean = quoteState == QuoteState.GOOD

	/**
	 * Needs the pick-up and destination only; vias and the date are optional.
	 */
	fun isReadyForQuote(): Boolean =
		hasPickUpAddress() && hasDestination

	fun hasPickUpAddress(): Boolean
	{
		return pickUpAddress != null
	}
}
