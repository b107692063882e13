package app.booking

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Message
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.animation.EventBus
import app.booking.screen.BookingDetailsFragment
import app.booking.screen.PlaceBookingScreenFragment
import app.events.BookingAddedEvent
import app.events.EventEnvelope
import app.events.TitledMessage
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser
import com.ralvirex.premiumapp3.feed.GetRecentAddresses
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.LoyaltyAppEventDetails
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.feeddata.VehicleDetails
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.util.ObjectUtils
import com.google.gson.Gson
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue

/**
 * Holds AppEvents fetched from the server, merges them per booking and shows at most one
 * notification per dispatch tick. Every use of pendingEvents is meant to happen while holding its
 * lock.
 */
object EventDispatcher {
    /**
     * The no-argument Handler binds to the looper of the thread that first touches
     * EventDispatcher. That thread must have a looper, or construction throws.
     */
    internal class DispatchHandler : Handler() {
        override fun handleMessage(message: Message) {
            // Polling reschedules itself every 30 s unconditionally. requestUserEvents decides on
            // each tick whether a request is actually sent.
            if (message.what == HANDLER_MESSAGE_POLL) {
                // retrieve the latest user events
                requestUserEvents()

                // schedule next retry
                sendEmptyMessageDelayed(HANDLER_MESSAGE_POLL, RETRY_INTERVAL)
            } else if (message.what == HANDLER_MESSAGE_DISPATCH) {
                // check if there is a valid service connection before dispatching any notifications
                if (EventDispatcher.isServiceReady()) {
                    // handleGetAppEventsForUser adds to and compacts the same queue under this
                    // lock. Taking it here keeps remove() from seeing a half-rebuilt queue.
                    synchronized(pendingEvents) {
                        if (pendingEvents.size > 0) {
                            // FIFO order, one event per 100 ms tick, so at most about ten
                            // notifications a second. Events stay queued while the service is not
                            // ready.
                            val event = pendingEvents.remove() // fetch the next pending event
                            showEventNotification(event) // show the notification
                        }
                    }
                }
                // Rescheduled even when the service is not ready, so the dispatch loop keeps
                // running and resumes delivery once sign-in completes.
                sendEmptyMessageDelayed(HANDLER_MESSAGE_DISPATCH, DISPATCH_INTERVAL)
            }
        }

        companion object {
            private const val HANDLER_MESSAGE_POLL = 1
            private const val HANDLER_MESSAGE_DISPATCH = 2
            /**
             * 30000 ms is 30 seconds between event polls.
             */
            private const val RETRY_INTERVAL: Long = 30000
            /**
             * 100 ms between dispatch checks.
             */
            private const val DISPATCH_INTERVAL: Long = 100
        }
    }

    /**
     * The first poll after scheduleDispatch waits this long.
     */
    private const val DELAY_TIME: Long = 5000 // delay of 5 seconds
    private val pendingEvents: Queue<AppEvent> = LinkedList()
    val dispatchHandler: Handler = DispatchHandler()

    private fun requestUserEvents() {
        // check if the service is available or not before attempting to fetch any events
        if (ServiceController.registered && ServiceController.loggedIn && SessionHandler.isSignedIn) {
            // Relies on a profile being present whenever SessionHandler.isSignedIn holds, because
            // the value is dereferenced with !! below.
            val sessionProfile: UserProfile? = SessionHandler.userProfile

            // trigger a last event request
            GetAppEventsForUser.perform(sessionProfile!!.lastEventUpdate)
        }
    }

    @JvmStatic
    fun scheduleDispatch() {
        if (ServiceController.registered && ServiceController.loggedIn && SessionHandler.isSignedIn) {
            // 2 and 1 carry the same values as HANDLER_MESSAGE_DISPATCH and HANDLER_MESSAGE_POLL,
            // which are private to DispatchHandler. The hasMessages check keeps repeated calls
            // from stacking polls.
            dispatchHandler.sendEmptyMessage(2)
            if (!dispatchHandler.hasMessages(1)) {
                dispatchHandler.sendEmptyMessageDelayed(1, DELAY_TIME)
            }
        }
    }

    /**
     * Used only by compactQueue. A relevant event is never replaced by a payment or location
     * update for the same booking.
     */
    private fun isRelevantEvent(event: AppEvent): Boolean {
        // payment and location updates are not treated as relevant events
        when (event.eventType) {
            AppEventType.PaymentAuthorization,
            AppEventType.PaymentCancellation,
            AppEventType.LocationUpdate -> return false
            else -> return true
        }
    }

    private fun isServiceReady(): Boolean {
        // check if the user has successfully signed-in otherwise tasks will fail because of permissions
        return (ServiceController.registered && ServiceController.loggedIn && SessionHandler.isSignedIn)
    }

    /**
     * The EventEnvelope is built for every dequeued event, including those not displayed to the
     * user.
     */
    private fun showEventNotification(eventObject: AppEvent) {
        EventEnvelope(eventObject)
        if (!eventObject.displayEventToUser) {
            return
        }
        postNotification(eventObject)

        when (eventObject.eventType) {
            // Suppressed while the booking is already visible on the place booking screen, the
            // confirmation screen or the details screen.
            AppEventType.BookingDispatched -> {
                // only show the dispatched notification if the booking is not already on screen
                if (!PlaceBookingScreenFragment.isCurrentBooking(eventObject.bookingId)) {
                    if (BookingConfirmationFragment.isShowing(eventObject.bookingId)) return
                    if (BookingDetailsFragment.isShowingBooking(eventObject.bookingId)) return

                    TitledMessage(
                        R.string.notification_booking_dispatched_title,
                        R.string.notification_booking_dispatched_info,
                        R.color.pickup_colour, 15000
                    )
                }
            }

            AppEventType.VehicleArrived -> {
                if (!PlaceBookingScreenFragment.isCurrentBooking(eventObject.bookingId)) {
                    if (BookingConfirmationFragment.isShowing(eventObject.bookingId)) return
                    if (BookingDetailsFragment.isShowingBooking(eventObject.bookingId)) return

                    // find the booking for the event
                    val booking: BookingContent? = BookingManager.findBooking(eventObject.bookingId)
                    if (booking == null) {
                        return
                    }

                    // produce a vehicle information summary
                    val information: String?

                    val vehicleDescription: MutableList<String> = ArrayList()
                    val details: VehicleDetails? = booking.vehicleDetails
                    if (details != null) {
                        // Each field is dereferenced with !!, so all four must be non-null
                        // whenever vehicleDetails is present.
                        val tokens = arrayOf<String?>(
                            details.vehicleColour,
                            details.vehicleMake,
                            details.vehicleModel,
                            details.vehicleRegistrationNumber
                        )
                        for (token1 in tokens) {
                            // check if the token is empty or not before attempting to add it to the collection
                            if (token1!!.isNotEmpty()) {
                                vehicleDescription.add(token1)
                            }
                        }
                        // joinToString uses ", " by default. For example, "Red", "Ford", "",
                        // "AB12" gives "Red, Ford, AB12".
                        information = vehicleDescription.joinToString()
                    } else {
                        information = null
                    }

                    val title: String
                    val message: String

                    // Details whose tokens are all empty give an empty string, which falls back to
                    // the no-info message.
                    if (information == null || information.isEmpty()) {
                        title = ApplicationInstance.context.getString(R.string.notification_booking_vehicle_arrived_title)
                        message = ApplicationInstance.context.getString(R.string.notification_booking_vehicle_arrived_no_info)
                    } else {
                        title = ApplicationInstance.context.getString(R.string.notification_booking_vehicle_arrived_title)
                        message = ApplicationInstance.context.getString(R.string.notification_booking_vehicle_arrived_info, information)
                    }

                    TitledMessage(
                        title,
                        message,
                        R.color.pickup_colour,
                        15000
                    )
                }
            }

            AppEventType.NoFare, AppEventType.BookingCancelled -> {
                var isOnlineBooking = false
                // Only a cancellation of the booking currently on the place booking screen that is
                // paid by card or Google Pay is silenced. NoFare always shows the cancelled
                // message.
                if (eventObject.eventType == AppEventType.BookingCancelled &&
                    PlaceBookingScreenFragment.isCurrentBooking(eventObject.bookingId)
                ) {
                    val bookingRequest: BookingContent? = PlaceBookingController.booking
                    val paymentType = bookingRequest?.paymentMethod?.paymentType
                    if (paymentType != null && paymentType.isCardOrGooglePay) {
                        isOnlineBooking = true
                    }
                }

                // should be suppressing errors for online bookings
                if (isOnlineBooking) return
                TitledMessage(
                    R.string.event_booking_cancelled,
                    R.string.event_booking_cancelled_msg,
                    R.color.red,
                    5000
                )
            }

            // The rating dialog is gated below, but the address, booking and loyalty refreshes
            // after this block run for every completion event.
            AppEventType.BookingCompleted -> {
                // we cannot show a rating dialog until the place booking fragment is suspend or it will
                // trigger a infinite recursive loop of fragment attaches to and detaches from the UI
                if (!PresentationController.hasFragmentByTag("PlaceBookingFragment") &&
                    !PresentationController.hasFragmentByTag("RateBookingFragment")
                ) {
                    val booking: BookingContent? =
                        BookingManager.findBooking(eventObject.bookingId)

                    // ensure we have a valid booking object to modify
                    if (booking != null) {
                        // check if loyalty is enabled before parsing booking completion data
                        if (SettingsManager.isLoyaltyEnabled) {
                            try {
                                // create a gson object to parse the event object into something useful
                                val gson = Gson()
                                // A parse failure is swallowed by the catch below, so rating and
                                // the refreshes still run.
                                val details: LoyaltyAppEventDetails? =
                                    gson.fromJson(eventObject.details, LoyaltyAppEventDetails::class.java)
                                if (details != null) {
                                    // update loyalty information for the booking object

                                    val sourceBookingId = booking.bookingId
                                    val loyaltyPrice = details.loyaltyPrice
                                    val loyaltyReward = details.loyaltyReward
                                    val loyaltyScheme = details.loyaltyScheme

                                    val completedBooking: BookingContent? =
                                        BookingManager.findBooking(sourceBookingId)
                                    if (completedBooking != null) {
                                        completedBooking.loyaltyPrice = loyaltyPrice
                                        completedBooking.loyaltyReward = loyaltyReward
                                        completedBooking.loyaltyScheme = loyaltyScheme
                                    }
                                }
                            } catch (e: Exception) {
                                // loyalty data that cannot be parsed is ignored
                            }
                        }

                        // rating should only be prompted if we enabled in the settings
                        if (SettingsManager.isRatingEnabled) {
                            // ensure the booking can be rated
                            if (booking.canRate()) {
                                // true only when vendorRating is 0.
                                val profileRating: Boolean = booking.vendorRating == 0

                                // check if the user needs to provide feedback for the completed booking
                                if (profileRating) {
                                    // ensure we have vehicle details for the booking
                                    val hasVehicle: Boolean = booking.hasVehicleDetails()

                                    // vendor ratings should only be displayed if vehicle information is available for the specified booking
                                    // only show the rating dialog if the user has not been prompted before
                                    if (hasVehicle && !AppPreferences2.isRatingPrompted(booking.bookingId)) {
                                        ApplicationInstance.logMessage("Show: RateBookingDialogFragment")

                                        // The layout of this activity must host a
                                        // RateBookingDialogFragment under
                                        // R.id.rateBookingDialogFragment, otherwise the cast
                                        // throws.
                                        val activity: FragmentActivity = PresentationController.activity
                                        val fragmentManager = activity.supportFragmentManager

                                        val dialogFragment =
                                            fragmentManager.findFragmentById(R.id.rateBookingDialogFragment) as RateBookingDialogFragment
                                        dialogFragment.show(booking)
                                    }
                                }
                            }
                        }
                    }
                }

                // retrieve the most recent address list
                GetRecentAddresses.perform()
                AddressController.fetchRecentAddressesForLocation()

                // request a single booking refresh for the completed booking
                BookingManager.refreshBooking(eventObject.bookingId)

                // drop the cached loyalty transactions so they are fetched again
                CheckLoyaltyTransactionCache.clearCache()
            }

            else -> {
                // ignore any other event types
            }
        }
    }

    /**
     * Posts the event on the event channel. Opening it starts MainActivity on the booking, and on
     * its rating for a completed journey (MainActivity.handleIntent).
     */
    private fun postNotification(event: AppEvent) {
        val context = ApplicationInstance.context
        val intent = Intent(context, MainActivity::class.java).putExtra("booking_id", event.bookingId)
        if (event.eventType == AppEventType.BookingCompleted) intent.action = "event_rate_booking"
        val notification = NotificationCompat.Builder(context, "EVENT_SERVICE_CHANNEL_ID")
            .setSmallIcon(R.drawable.car_white_1).setContentTitle(context.getString(R.string.app_name))
            .setContentText(event.eventMessage).setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, event.bookingId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        NotificationManagerCompat.from(context).notify(event.bookingId, notification)
    }

    /**
     * Replaces the contents of pendingEvents without taking its lock. The caller must already hold
     * it, as handleGetAppEventsForUser does.
     */
    fun compactQueue() {
        // if the queue is empty then exit as we do not have any events to compact
        if (pendingEvents.isEmpty()) {
            return
        }

        // create a map object for storing events in their latest booking id buckets and an event list object
        val latestEvents: MutableMap<Int, AppEvent> = LinkedHashMap()
        val compactQueue: Queue<AppEvent> = LinkedList()

        // group the events by their booking id and keep only the most recent event for each booking
        for (event in pendingEvents) {
            val key = event.bookingId
            val existingEvent: AppEvent? =
                latestEvents[key]

            // ensure we have a valid object for the specified key and check if it is a relevant event
            if ((existingEvent != null) && isRelevantEvent(existingEvent)) {
                // a relevant event can only be superseded by another relevant event
                if (isRelevantEvent(event)) {
                    latestEvents.remove(key)
                    latestEvents[key] = event
                }
            } else {
                // update the current event within the collection as all events for the specified booking have been superseeded
                latestEvents.remove(key)
                latestEvents[key] = event
            }
        }

        // iterate over the compacted event collection and update the booking objects to create a history on each object
        for (entry in latestEvents.entries) {
            val bookingEvent: AppEvent = entry.value

            // retrieve the current booking progress on the booking object
            val bookingObject: BookingContent? = BookingManager.findBooking(bookingEvent.bookingId)
            val previousStage = if ((bookingObject != null)) bookingObject.bookingStage else null
            val status = if ((bookingObject != null)) bookingObject.bookingStatus else null
            val eventBookingId = bookingEvent.bookingId

            // update each of the bookings with the most recent event
            for (bookingObject1 in BookingManager.bookings) {
                // ensure we found the correct booking for the specified booking reference
                if (bookingObject1.bookingId == eventBookingId) {
                    bookingObject1.bookingState = bookingEvent
                }
            }

            // re-sort the booking objects
            BookingManager.sortBookings()

            // force an updated booking objects message
            BookingAddedEvent()

            // check if the status of the booking has changed
            when (bookingEvent.eventType) {
                // Each case drops a notification for a status the booking already had. A booking
                // that cannot be found has a null status, so its event is always queued.
                AppEventType.BookingDispatched -> {
                    // only add the event if the previous status was not set to dispatched
                    if (status != BookingStatus.Dispatched) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.BookingConfirmed -> {
                    // only add the event if the previous status was not set to confirmed
                    if (status != BookingStatus.Confirmed) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.VehicleArrived -> {
                    // only add the event if the previous status was not set to vehicle arrived
                    if (status != BookingStatus.VehicleArrived) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.PassengerOnBoard -> {
                    val pendingStageValue: String? = bookingEvent.details

                    var pendingStage: Int? = null
                    if (!pendingStageValue.isNullOrBlank()) {
                        // details must be blank or an integer string such as "2". Anything else
                        // throws NumberFormatException out of compactQueue.
                        pendingStage = pendingStageValue.toInt()
                    }

                    // passenger status should only change if the previous status was not set to passenger on board or there is a booking stage change
                    if (!((status == BookingStatus.PassengerOnBoard) &&
                                ObjectUtils.equals(previousStage, pendingStage))
                    ) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.NoFare -> {
                    // only add the event if the previous status was not set to no fare
                    if (status != BookingStatus.NoFare) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.BookingCompleted -> {
                    // only add the event if the previous status was not set to completed
                    if (status != BookingStatus.Completed) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.Stopped -> {
                    // only add the event if the previous status was not set to stopped
                    if (status != BookingStatus.Stopped) {
                        compactQueue.add(bookingEvent)
                    }
                }

                AppEventType.BookingCancelled -> {
                    // only add the event if the previous status was not set to cancelled
                    if (status != BookingStatus.Cancelled) {
                        compactQueue.add(bookingEvent)
                    }
                }

                else -> compactQueue.add(bookingEvent)
            }
        }

        // remove any pre-existing items from the pending list and replace them with the latest event information
        pendingEvents.clear()
        pendingEvents.addAll(compactQueue)
    }

    /**
     * Non-success results leave lastEventUpdate unchanged, so the next poll asks again from the
     * same point.
     */
    @Subscribe
    fun handleGetAppEventsForUser(getAppEventsForUser: GetAppEventsForUser) {
        if (getAppEventsForUser.state != Tasks.State.SUCCESS) {
            return
        }

        // retrieve the profile of the signed-in user
        val profile: UserProfile? = SessionHandler.userProfile

        // update the time value on the session profile instance
        profile!!.setLastEventUpdate(getAppEventsForUser.payload.lastEvent)
        // load the user's events
        val content: List<AppEvent>? = getAppEventsForUser.payload.userEvents

        // queue the new events and compact the pending queue
        synchronized(pendingEvents) {
            pendingEvents.addAll(content!!)
            compactQueue()
        }
    }

    /** Drops the queued events, as on sign-out. */
    fun clear() = synchronized(pendingEvents) { pendingEvents.clear() }

    /**
     * Registration happens on first access to EventDispatcher, before any poll can deliver a
     * result.
     */
    init {
        EventBus.register(this)
    }
}
