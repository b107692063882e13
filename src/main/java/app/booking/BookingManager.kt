package app.booking

import android.os.AsyncTask
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.CheckRouteCache
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser
import com.ralvirex.premiumapp3.feed.GetBookingRoute
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.ReleaseBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.CallVendorAction
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.Bugsee
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.zcars.oldham.R
import app.animation.EventBus
import app.events.BookingAddedEvent
import app.events.BookingCancelledEvent
import app.events.BookingListEvent
import app.events.BookingListLoadedEvent
import app.events.BookingRouteEvent
import app.events.BookingSelection
import app.events.CarDetailsEvent
import app.events.CarLocationEvent
import app.events.ConfirmDialogParams
import app.events.CountEvent
import app.events.GoogleRouteResponse
import app.events.IdleSignal
import app.events.RatingResponse
import app.events.SnappedRoute
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

/**
 * The [BookingManager] keeps the user's [BookingContent] objects and handles the results of the
 * booking related web service calls.  A booking is treated as ongoing, upcoming, or no longer
 * current, and the logic for those checks is wrapped in this class.
 */
object BookingManager
{
    /**
     * List of all of the user's [BookingContent]s, kept sorted by [BookingComparator].
     */
    val bookings: ArrayList<BookingContent> = ArrayList()

    /** The last time that we refreshed the [BookingContent] objects list  */
    private var lastRefreshTime: Calendar? = null

    /**
     * The task for retrieving the [GetGoogleRoute] for a booking that is awaiting confirmation
     */
    private var pendingRouteTask: AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>>? = null
    /**
     * The task for retrieving the [GetGoogleRoute] for a booking that has been confirmed.
     */
    var confirmedRouteTask: AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>>? = null
    /** The task for our [CheckRouteCache] lookup  */
    private var bookingRouteTask: AsyncTask<Void, Void, Route>? = null
    /**
     * A task for a [Route] lookup
     */
    var activeRouteTask: AsyncTask<Void, Void, Route>? = null
    /**
     * The task for retrieving a [GetPointSnapToRoad] result
     */
    var snapToRoadTask: AsyncTask<Void, Void, Tasks.Result<GetPointSnapToRoad>>? = null

    /** The list of all of the outstanding booking tasks awaiting a result  */
    private var bookingTasks = HashMap<Int, AsyncTask<Void, Void, Tasks.Result<GetAppBookingById>>>()

    // The object registers itself with the event bus when it is first accessed, so none of the
    // handlers below receive events before something first touches BookingManager.
    init { EventBus.register(this); }

    /**
     * Return the number of currently active bookings
     */
    fun countActiveBookings() : Int
    {
        // Counts every booking whose isActive flag is set, whatever its status group.
        var count = 0
        for (booking in bookings)
        {
            if (booking.isActive)
            {
                count++
            }
        }
        return count
    }

    fun findBooking(bookingId : Int) : BookingContent?
    {
        for (booking in bookings)
        {
            if (booking.bookingId == bookingId)
            {
                return booking
            }
        }
        return null
    }

    // Returns the first active booking in sort order, or null when none is active or the list is
    // empty.
    fun findActiveBooking() : BookingContent?
    {
        for (booking in bookings)
        {
            if (booking.isActive)
            {
                return booking
            }
        }
        return null
    }

    /**
     * @return `true` if the booking counts as ongoing
     */
    @JvmStatic
    fun isOngoing(booking: BookingContent): Boolean
    {
        // When confirmation is enabled for ASAP bookings, a confirmed or booked-active ASAP
        // booking counts as ongoing straight away.
        val status = booking.bookingStatus
        if (!booking.isPreBook &&
                SettingsManager.isBookingConfirmationOnAsapBookings &&
                (status == BookingStatus.Confirmed || status == BookingStatus.BookedActive))
        {
            return true
        }
        if (booking.isPreBook)
        {
            // This stays false if reading or comparing the pickup date throws, so a booking whose
            // date cannot be read is never treated as upcoming here.
            var upcoming = false
            try
            {
                val now = Calendar.getInstance()
                upcoming = now.before(booking.utcPickupDate)
            }
            catch (ignore: Exception)
            {
            }

            // grouped by BookingStatus ordinal
            when (status.ordinal)
            {
                // The cases go by BookingStatus ordinal, so reordering or inserting enum constants
                // changes which statuses match. Ordinals 0 and 11 depend on the pickup time; 5, 6
                // and 7 always match.
                0, 11 ->
                    return upcoming
                5, 6, 7 -> return true
            }
        }
        return false
    }

    /**
     * @return `true` if the booking counts as upcoming
     */
    @JvmStatic
    fun isUpcoming(booking: BookingContent): Boolean
    {
        // For ASAP bookings with confirmation enabled, Confirmed and BookedActive return false
        // here because isOngoing claims them.
        val status = booking.bookingStatus
        if (!booking.isPreBook && SettingsManager.isBookingConfirmationOnAsapBookings)
        {
            when (status)
            {
                BookingStatus.Confirmed,
                BookingStatus.BookedActive ->
                {
                    //if the booking has been confirmed, it should be marked as "ongoing" not
                    //upcoming
                    return false
                }
                else -> {}
            }
        }

        if (!booking.isPreBook)
        {
            var upcoming = false
            try
            {
                val now = Calendar.getInstance()
                upcoming = now.before(booking.utcPickupDate)
            }
            catch (ignore: Exception)
            {
            }

            // grouped by BookingStatus ordinal
            when (status.ordinal)
            {
                // These are the same ordinal groups as in isOngoing, so both must change together
                // if the enum is reordered.
                0, 11 -> return upcoming
                5, 6, 7 -> return true
            }
        }
        return false
    }

    /**
     * @return `true` if the booking is neither ongoing nor upcoming
     */
    fun isInactive(booking: BookingContent): Boolean
    {
        // A booking that counts as both ongoing and upcoming is still not inactive.
        return !isOngoing(booking) && !isUpcoming(booking)
    }

    /**
     * Adds the booking to our [bookings] list, replacing any stored booking with the same id,
     * and re-sorts the list.
     */
    fun addBooking(booking: BookingContent)
    {
        // These crash-report attributes are overwritten on every call, so they always describe the
        // booking added last.
        Bugsee.setAttribute("Booking ID", booking.bookingId)
        Bugsee.setAttribute("Booking Ref", booking.authorizationReference)

        // Any stored booking with the same id is replaced rather than duplicated, so findBooking
        // keeps returning a single match per id.
        val matchingBooking = findBooking(booking.bookingId)
        if (matchingBooking != null)
        {
            bookings.remove(matchingBooking)
        }
        bookings.add(booking)
        // Sorting after every insert keeps the list order required by findActiveBooking and by the
        // list's listeners.
        sortBookings()

        BookingAddedEvent()
    }

    /**
     * A simple interface to refresh the current booking list, without costing unnecessary WS calls.
     *
     * @param forceRefresh `true` indicates that it should request the list even if the last
     * refresh was less than a minute ago, `false` indicates that such a refresh is skipped
     * @param showLoading passed on to [GetAppBookingListForUser]
     */
    fun refreshBookings(forceRefresh: Boolean, showLoading: Boolean)
    {
        // Skips the call if the last refresh started less than a minute ago. For example, a
        // refresh at 10:00:30 followed by a call at 10:01:10 gives a check time of 10:00:10, which
        // is not after 10:00:30, so the call returns.
        val expiryCheckTime = Calendar.getInstance()
        expiryCheckTime.add(Calendar.MINUTE, -1)
        if (!forceRefresh && lastRefreshTime != null && !expiryCheckTime.after(lastRefreshTime))
        {
            return
        }
        // The time is stamped when the request is sent, not when it returns. The failure handler
        // clears it again so that the next call is not throttled.
        lastRefreshTime = Calendar.getInstance()
        GetAppBookingListForUser.perform(showLoading)
    }

    /**
     * Looks up the route between these points through [CheckRouteCache], cancelling any pending
     * route request.
     */
    fun refreshRoute(pickupLatLng: LatLng?, destinationLatLng: LatLng?)
    {
        if (pickupLatLng != null && destinationLatLng != null)
        {
            // Cancelling the pending route request keeps an older Google route from arriving after
            // this lookup. The confirmed route task is left running.
            pendingRouteTask?.cancel(true)
            bookingRouteTask?.cancel(true)
            bookingRouteTask = CheckRouteCache.perform(pickupLatLng,
                                                       null,
                                                       null,
                                                       destinationLatLng,
                                                       GetGoogleRoute.RouteType.ACTIVE_BOOKING)
        }
    }

    /**
     * Requests the data for this booking id again, cancelling any request for it that is still
     * pending.
     */
    @JvmStatic
    fun refreshBooking(bookingId: Int)
    {
        if (ServiceController.loggedIn)
        {
            // Only one request per booking id is kept. A newer request cancels the older one, so a
            // stale response cannot overwrite fresher data.
            val task = bookingTasks[bookingId]
            task?.cancel(true)

            bookingTasks[bookingId] = GetAppBookingById.perform(bookingId)
        }
    }

    fun sortBookings()
    {
        // This must run again whenever a booking's status changes, because the comparator groups
        // bookings by status.
        Collections.sort(bookings, BookingComparator)
    }

    /**
     * Called when a booking is canceled.
     *
     */
    @Subscribe
    fun handleBookingCanceled(event: AppCancelBooking)
    {
        // The progress view is dismissed for every result state, including the ones handled by the
        // else branch.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        when (event.state)
        {
            Tasks.State.ERROR,
            Tasks.State.FAILED -> ConfirmDialogParams(R.string.booking_cancellation_failed_title,
                                                       R.string.booking_cancellation_failed,
                                                       R.string.booking_cancellation_close,
                                                       R.string.booking_cancellation_call,
                                                       CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                                                       onConfirm = CallVendorAction(findBooking(event.bookingId)))
            Tasks.State.SUCCESS ->
            {
                findBooking(event.bookingId)?.setBookingCancelled()
                // Cancellation changes the booking's status, so the list is re-sorted to move it
                // into its new group.
                sortBookings()
                BookingCancelledEvent()
            }
            else -> {}
        }
    }

    /**
     * Passes on a cached route, or requests it from [GetGoogleRoute] when it isn't cached.
     *
     */
    @Subscribe
    fun handleCheckRouteCache(event: CheckRouteCache)
    {
        // Routes that are not booked are ignored here and left to other subscribers.
        if (event.routeType.isBooked)
        {
            if (event.isSuccess)
            {
                GoogleRouteResponse(event.result)
            }
            else
            {
                val task = GetGoogleRoute.perform(event.origin,
                                                  event.via1,
                                                  event.via2,
                                                  event.destination,
                                                  event.routeType)
                // The task is stored by route type so that refreshRoute can cancel a pending-route
                // request.
                if (event.routeType.isConfirmed)
                {
                    confirmedRouteTask = task
                }
                else
                {
                    pendingRouteTask = task
                }
            }
        }
    }

    /**
     * Handles the response from [GetAppBookingById], passing the booking information on
     * if successful
     *
     */
    @Subscribe
    fun handleGetAppBookingById(event: GetAppBookingById)
    {
        // Removing the entry first stops a later refreshBooking from cancelling a task that has
        // already finished, whatever the result state.
        bookingTasks.remove(event.bookingId)
        when (event.state)
        {
            Tasks.State.SUCCESS ->
            {
                // The booking is stored before BookingSelection is built, so listeners can already
                // find it with findBooking.
                addBooking(event.payload.content)
                BookingSelection(event.bookingId, event.payload.content)
            }
            Tasks.State.ERROR,
            Tasks.State.FAILED -> CountEvent(event.bookingId)
            else -> {}
        }
    }

    /**
     * Handles the return values from [GetAppBookingListForUser], ensuring that the local copy of
     * the [BookingContent] list is updated, along with any other ServiceController data, and passes
     * it on to anyone who needs this data refreshed.
     *
     */
    @Subscribe
    fun handleGetAppBookingListForUser(event: GetAppBookingListForUser)
    {
        if(event.dismissLoading())
        {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }
        // This is set for every result state, including failures.
        ServiceController.termsAccepted = true
        when (event.state)
        {
            Tasks.State.SUCCESS ->
            {
                val bookingList = event.payload.content
                // The list is cleared even when the payload is null or empty, so bookings the
                // server no longer returns are dropped.
                bookings.clear()
                if (bookingList != null && bookingList.isNotEmpty())
                {
                    bookings.addAll(bookingList)
                }
                sortBookings()
                ServiceController.updateUiState()

                BookingListLoadedEvent()
            }
            Tasks.State.ERROR,
            Tasks.State.FAILED ->
            {
                // Resetting the time lets the next non-forced refreshBookings call retry at once
                // instead of waiting out the minute.
                this.lastRefreshTime = null
                ServiceController.updateUiState()

                BookingListEvent()
            }
            else -> {}
        }
    }

    /**
     * From the [GetBookingRoute] response, attempt to snap these points to the road so
     * that they show correctly on the maps display.
     *
     */
    @Subscribe
    fun handleGetBookingRoute(event: GetBookingRoute)
    {
        when (event.state)
        {
            Tasks.State.SUCCESS -> GetRouteSnapToRoad.perform(event.bookingId, ArrayList(PolyUtil.decode((event.payload.bookingRoute))))
            Tasks.State.ERROR,
            Tasks.State.FAILED -> BookingRouteEvent(event.bookingId, false)
            else ->
            {
            }
        }
    }

    /**
     * On success, marks the car details as loaded, updates the vehicle location and passes the
     * details on.
     *
     */
    @Subscribe
    fun handleGetCarDetails(event: GetCarDetails)
    {
        // The loaded flag is set before the details are passed on, so receivers see them as
        // loaded.
        if (event.state == Tasks.State.SUCCESS)
        {
            event.payload.content.loaded = true
            LocationController.updateNearbyState(event.payload.getVehicleLatLng())
            CarDetailsEvent(event.bookingId, event.payload.content)
        }
    }

    /**
     * On success, updates the vehicle location and passes it on.
     */
    @Subscribe
    fun handleGetCarLocation(event: GetCarLocation)
    {
        if (event.state == Tasks.State.SUCCESS)
        {
            LocationController.updateNearbyState(event.payload.vehicleLatLng)
            CarLocationEvent(event.bookingId, event.payload)
        }
    }

    /**
     * On success, caches the route of a booked journey and passes it on.
     *
     */
    @Subscribe
    fun handleGetGoogleRoute(event: GetGoogleRoute)
    {
        // Events without a route type are ignored. Only successful booked routes are cached, so a
        // later CheckRouteCache for the same points can hit.
        event.routeType?.let {
            val state = event.state
            if (it.isBooked && state == Tasks.State.SUCCESS)
            {
                val route = Route(event)
                CheckRouteCache.addToCache(route)
                GoogleRouteResponse(route)
            }
        }
    }

    /**
     * On success, creates a new [SnappedRoute] with any points that need to be snapped to the road.
     *
     */
    @Subscribe
    fun handleGetPointSnapToRoad(event: GetPointSnapToRoad)
    {
        when (event.state)
        {
            Tasks.State.SUCCESS ->
            {
                // Builds a fresh list of the snapped points.
                val route = LinkedList<LatLng>()
                for (reference in event.payload)
                {
                    route.add(reference!!.point)
                }
                SnappedRoute(route, event.heading, event.callSign)
            }
            Tasks.State.ERROR,
            Tasks.State.FAILED -> SnappedRoute(LinkedList<LatLng>(event.path ?: LinkedList<LatLng>()), event.heading, event.callSign)
            else -> {}
        }
    }

    /**
     * On success, pass on the booking route information.  This information has now been snapped to
     * the road as best as it possibly could within the device resources.
     *
     */
    @Subscribe
    fun handleGetRouteSnapToRoad(event: GetRouteSnapToRoad)
    {
        when (event.state)
        {
            Tasks.State.SUCCESS ->
            {
                val route = LinkedList<LatLng>()
                for (reference in event.payload)
                {
                    route.add(reference.point)
                }
                val originalBookingPoints = event.path
                if (originalBookingPoints != null && !originalBookingPoints.isEmpty())
                {
                    // The original first and last booking points are put back around the snapped
                    // points. For example, snapped [B, C] with path [A, X, D] becomes [A, B, C,
                    // D]. Nothing is added when the path is null or empty.
                    route.addFirst(originalBookingPoints[0])
                    route.addLast(originalBookingPoints[originalBookingPoints.size - 1])
                }
                AppPreferences2.setBookingRoute(event.bookingId, PolyUtil.encode(route))
                BookingRouteEvent(event.bookingId, true)
            }
            Tasks.State.ERROR,
            Tasks.State.FAILED ->
            {
                //On failure, simply pass on the bare bone booking points
                AppPreferences2.setBookingRoute(event.bookingId, PolyUtil.encode(event.path))
                // Failure also reports true, because a usable, unsnapped route has still been
                // stored.
                BookingRouteEvent(event.bookingId, true)
            }
            else ->
            {
            }
        }
    }

    /**
     * On success, stores the rating on the booking; the result is passed on either way.
     *
     */
    @Subscribe
    fun handleRateJourney(event: RateJourney)
    {
        when(event.state)
        {
            Tasks.State.SUCCESS ->
            {
                // The rating is only stored when the booking is still in the list, but the
                // response reports success either way.
                findBooking(event.bookingId)?.vendorRating = event.rating
                RatingResponse(true)
            }
            Tasks.State.ERROR,
            Tasks.State.FAILED -> RatingResponse(false)
            else -> {}
        }
    }

    /**
     * On success, posts an [IdleSignal]
     *
     */
    @Subscribe
    fun handleReleaseBooking(event: ReleaseBooking)
    {
        if(event.state == Tasks.State.SUCCESS)
        {
            IdleSignal()
        }
    }

    /**
     * Compares the relative states of two booking objects
     */
    private object BookingComparator : Comparator<BookingContent>
    {
        override fun compare(lhs: BookingContent, rhs: BookingContent): Int
        {
            // grouped by BookingStatus ordinal
            val leftResult: Int
            // Groups by BookingStatus ordinal: 8 to 10 sort first, then 5 to 7, then everything
            // else. Reordering the enum changes the list order.
            when (lhs.bookingStatus.ordinal)
            {
                8, 9, 10 -> leftResult = 1
                5, 6, 7 -> leftResult = 2
                else -> leftResult = 3
            }

            val rightResult: Int
            when (rhs.bookingStatus.ordinal)
            {
                8, 9, 10 -> rightResult = 1
                5, 6, 7 -> rightResult = 2
                else -> rightResult = 3
            }

            if (leftResult == rightResult)
            {
                if (lhs.utcPickupDate == rhs.utcPickupDate)
                {
                    return 0
                }
                // Within a group, bookings go by pickup time. Two upcoming bookings sort latest
                // first, and any other pair sorts earliest first. For example, upcoming pickups at
                // 9:00 and 10:00 sort as 10:00, 9:00.
                return if (if (lhs.isUpcoming && rhs.isUpcoming)
                               lhs.utcPickupDate.after(rhs.utcPickupDate)
                           else
                               lhs.utcPickupDate.before(rhs.utcPickupDate)) 1 else -1

            }
            else if (leftResult > rightResult)
            {
                return 1
            }
            return -1
        }
    }
}
