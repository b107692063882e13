/*
 * Drives one ride booking from the offer search through confirmation, card or Google Pay payment,
 * 3-D Secure and status polling, until a driver is found, the booking stops or it fails. All state
 * lives in companion fields shared by the singleton instance, BookingHandler and
 * PaymentWebViewClient, and each change of bookingState is followed by creating a
 * StateChangedEvent. Results of the async feed tasks arrive through the @Subscribe methods. A
 * search result leads to a confirm request, and a confirmed booking leads to startHoldTight; a
 * failed confirm may instead branch into an app-initiated Judo payment or a 3-D Secure page.
 * BOOKING_POLL and CHECK_TRANSACTION_STATUS messages are removed before they are posted again, so
 * at most one of each waits at a time, and reset unregisters from EventBus and returns most fields
 * to their defaults.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.AppInitiatedPurchase
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingType
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.Bugsee
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.talrono.judokit.android.api.model.request.Address
import com.talrono.judokit.android.api.model.request.TokenRequest
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.Currency
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.googlepay.GooglePayAddressFormat
import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import com.zcars.oldham.R
import app.animation.EventBus
import app.events.BookingAddedEvent
import app.events.BookingSelection
import app.events.ConfirmDialogParams
import app.events.CountEvent
import app.events.EventEnvelope
import app.events.StateChangedEvent
import app.booking.AppPreferences2
import app.booking.BookingManager
import app.booking.JudoReceiptCallback
import app.booking.SessionHandler
import app.booking.SettingsManager
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

/**
 * Keeps no state of its own: every method reads and writes the companion fields, and the
 * companion's instance is what BookingHandler, PaymentWebViewClient and the dialog callback call
 * back into.
 */
class PlaceBookingController {
    /**
     * True when any booking in BookingManager other than bookingId is current. An empty list, or
     * one holding only this booking, gives false. Feeds the analytics built in
     * handleAppConfirmOffer.
     */
    fun hasCurrentBooking(bookingId: Int): Boolean {
        for (b in BookingManager.bookings) {
            if (b.bookingId != bookingId && b.isCurrent) return true
        }
        return false
    }

    /**
     * Starts waiting for a driver on a confirmed booking. An ASAP booking gets two deadlines
     * counted from now: cancelDeadline after 30 seconds and confirmDeadline after
     * bookingConfirmationTimeout seconds, which handleBookingStatus compares on every poll. A
     * pre-book keeps its current bookingState and gets no new deadlines, so only polling starts.
     * booking must be set, or the !! throws.
     */
    fun startHoldTight() {
        if (!booking!!.isPreBook) {
            cancelDeadline = Calendar.getInstance()
            cancelDeadline!!.add(Calendar.SECOND, 30)

            confirmDeadline = Calendar.getInstance()
            confirmDeadline!!.add(Calendar.SECOND, SettingsManager.settings.translatedSettings.bookingConfirmationTimeout)

            bookingState = BookingState.HoldTight
            StateChangedEvent()
        }
        schedulePoll()
    }

    /**
     * Like hasCurrentBooking, but it counts other bookings that BookingManager treats as upcoming
     * or ongoing.
     */
    fun hasUpcomingBooking(bookingId: Int): Boolean {
        for (b in BookingManager.bookings) {

            if (b.bookingId != bookingId && (BookingManager.isUpcoming(b) || BookingManager.isOngoing(b)))
                return true
        }
        return false
    }

    /**
     * Handles a refreshed booking that matches the one being placed, and ignores bookings with
     * other ids. Clearing fastPolling first means the poll rescheduled by handleBookingStatus
     * waits 15 seconds.
     */
    @Subscribe
    fun checkBookingStatus(eventResponse: BookingSelection) {
        if (booking != null && booking!!.bookingId == eventResponse.booking.bookingId) {
            fastPolling = false
            handleBookingStatus(eventResponse.booking)
        }
    }

    /**
     * A CountEvent whose count equals the current booking id is handled as a status answer without
     * booking data. With null, handleBookingStatus can only reach its deadline branches,
     * TimeToCancel or HoldTight.
     */
    @Subscribe
    fun checkBookingStatus(eventResponse: CountEvent) {
        if (booking != null && booking!!.bookingId == eventResponse.count) {
            fastPolling = false
            handleBookingStatus(null)
        }
    }

    /**
     * Queues the next BookingManager.refreshBooking through BookingHandler. Removing any pending
     * BOOKING_POLL first keeps a single poll waiting, so repeated calls push the refresh back
     * rather than stacking it. The booking id travels in the message Bundle, so booking must be
     * set.
     */
    fun schedulePoll() {
        handler.removeMessages(BOOKING_POLL)
        val msg = Message.obtain(handler, BOOKING_POLL)
        msg.what = BOOKING_POLL
        val bundle = Bundle()
        bundle.putInt(BOOKING_ID, booking!!.bookingId)
        msg.data = bundle

        // The first poll after reset or startup runs after 1 second. Once a status answer has
        // cleared fastPolling, every later poll waits 15 seconds.
        val pollDelay = (if (fastPolling) 1000 else 15000).toLong()
        handler.sendMessageDelayed(msg, pollDelay)
    }

    /**
     * Picks the next state from a refreshed booking, and the first branch that matches wins.
     * Example: an ASAP booking with confirmation on and a 120 second timeout. A poll 10 seconds
     * after startHoldTight gives HoldTight, and one at 40 seconds gives TimeToCancel. One at 125
     * seconds reaches the confirmDeadline branch before the cancelDeadline branch and reports the
     * driver as found, with the timeout flag set.
     */
    fun handleBookingStatus(booking: BookingContent?) {
        // A cancelled booking paid by card or Google Pay ends as BookingCancelled. A cancelled
        // booking paid any other way falls through to the later checks.
        if (booking != null && booking.isCancelled && booking.paymentMethod != null && booking.paymentMethod.paymentType != null && booking.paymentMethod.paymentType.isCardOrGooglePay) {
            bookingState = BookingState.BookingCancelled
            StateChangedEvent()
        } else if (booking != null && !booking.isBookedInGhost && booking.paymentMethod != null && booking.paymentMethod.paymentType != null && booking.paymentMethod.paymentType.isCardOrGooglePay) {//no confirmation for non-card
            // While a card or Google Pay booking is not isBookedInGhost, polling continues in
            // ConfirmingBooking. This branch sits before isCurrent and isPreBook, so those are not
            // examined until isBookedInGhost is true.
            bookingState = BookingState.ConfirmingBooking
            schedulePoll()
            StateChangedEvent()
        } else if (booking != null && booking.isComplete) {

            bookingState = BookingState.BookingStopped
            StateChangedEvent()

        } else if (booking != null && booking.isCurrent) {

            // A current booking stops polling and transaction checks, with neither the pre-book
            // flag nor the timeout flag set.
            showDriverFound(false, false)

        } else if (booking != null && booking.isPreBook) {

            // A pre-book is reported as found as soon as no earlier branch matches, without any
            // deadline check.
            showDriverFound(true, false)

        } else if (booking != null && !booking.isPreBook && SettingsManager.isBookingConfirmationOnAsapBookings && SettingsManager.settings.translatedSettings.bookingConfirmationTimeout == 0) {//no wait

            // With ASAP confirmation on and a timeout of 0 there is nothing to wait for, so the
            // first poll reports the driver as found with the timeout flag set.
            showDriverFound(true, true)

        } else if (booking != null && !booking.isPreBook && SettingsManager.isBookingConfirmationOnAsapBookings && Calendar.getInstance().after(confirmDeadline)) {

            // Calendar.after returns false for a null argument, so this branch fires only once
            // startHoldTight has set confirmDeadline and that time has passed.
            showDriverFound(true, true)

        } else if (Calendar.getInstance().after(cancelDeadline)) {

            // After the 30 second cancelDeadline the state becomes TimeToCancel, but polling
            // continues exactly as in HoldTight.
            bookingState = BookingState.TimeToCancel
            schedulePoll()
            StateChangedEvent()

        } else {
            bookingState = BookingState.HoldTight
            schedulePoll()
            StateChangedEvent()
        }
    }

    /**
     * Queues a CheckTransactionStatus request 5 seconds from now and replaces any check already
     * waiting. booking must be set, because its id goes into the message.
     */
    fun scheduleTransactionCheck() {
        handler.removeMessages(CHECK_TRANSACTION_STATUS)
        val msg = Message.obtain(handler, CHECK_TRANSACTION_STATUS)
        val bundle = Bundle()
        bundle.putInt(BOOKING_ID, booking!!.bookingId)
        msg.data = bundle
        handler.sendMessageDelayed(msg, 5000)
    }

    /**
     * ACCEPTED moves on to driver polling, and DECLINED removes the booking as a failed
     * transaction. Any other status, including null from a failed check, retries every 5 seconds
     * until transactionDeadline passes. Example: with a 30 second deadline, unknown results at
     * roughly 5, 10 and up to 30 seconds each reschedule, and the first unknown result after the
     * deadline gives TimeoutTransactionStatus. A null deadline never counts as passed.
     */
    fun handleTransactionStatus(status: TransactionStatusResult.CreditCardTransactionStatus?) {
        if (status == TransactionStatusResult.CreditCardTransactionStatus.ACCEPTED) {
            startHoldTight()
        } else if (status == TransactionStatusResult.CreditCardTransactionStatus.DECLINED) {
            handleFailedTransaction()
        } else {
            if (Calendar.getInstance().after(transactionDeadline)) {

                bookingState = BookingState.TimeoutTransactionStatus
                StateChangedEvent()

            } //continue checking
            else scheduleTransactionCheck()
        }
    }

    /**
     * Returns the controller to NoBooking. It unregisters this instance from EventBus, drops
     * pending messages of all three handler codes, and clears the booking, journey, Judo, display
     * and deferred-warning fields. confirmDeadline, driverFoundTimeout and the running tasks are
     * left as they are.
     */
    fun reset() {
        EventBus.unregister(this)

        handler.removeMessages(BOOKING_POLL)
        handler.removeMessages(CHECK_TRANSACTION_STATUS)
        handler.removeMessages(REFRESH_OFFER)

        screenHeight = null
        screenWidth = null

        judo = null

        journeyDetails = null

        // Restored so that the first poll of the next booking runs after 1 second again.
        fastPolling = true
        booking = null
        pageLoadHandled = false
        transactionDeadline = null

        cancelDeadline = null

        cantBookMessage = null
        forceAsap = false
        detectDuplicateBookings = false
        foundDriverPreBook = false
        bookingState = BookingState.NoBooking

        formattedPreAuthPrice = null
        showDeferredWarning = false
    }

    /**
     * Handles the result of the request sent by sendGetConfirmOfferRequest. SUCCESS stores the
     * booking, logs analytics and starts polling. FAILED sorts the payload into one outcome in a
     * fixed order.
     */
    @Subscribe
    fun handleAppConfirmOffer(appConfirmOffer: AppConfirmOffer) {
        when (appConfirmOffer.state) {
            Tasks.State.SUCCESS -> {
                // The confirmed booking becomes the one whose id polling, event matching and the
                // web view client compare against.
                booking = appConfirmOffer.payload!!.content

                //update the booking manager so our logic stays the same
                BookingManager.addBooking(booking!!)

                // The same analytics are built twice. hashMap, with spaced keys, goes to Bugsee,
                // and bundle, with underscored keys and string values, goes to Firebase Analytics.
                // Without journeyDetails, only the current and upcoming booking keys are filled.
                val hashMap = HashMap<String, Any>()
                val bundle = Bundle()
                journeyDetails?.let {

                    val bookingType = BookingType.getValue(
                        it.isPreBooking,
                        it.isNationalBooking,
                        it.hasGoogleEta,
                        SearchBestOfferPapp.SearchType.Booking,
                        forceAsap
                    )

                    // Maps the BookingType flags to a label: ASAP wins over Now, and anything that
                    // is neither counts as a pre-book.
                    val timeType =
                        if (BookingType.ASAP.isIn(bookingType)) BookingController.TimeType.ASAP else if (BookingType.Now.isIn(
                                bookingType
                            )
                        ) BookingController.TimeType.INSTANT else BookingController.TimeType.PRE_BOOK

                    hashMap["Pickup type"] = it.bookingPickupState.prettyName
                    hashMap["Pickup address edited"] = it.isBookingPickupEdited
                    hashMap["Destination type"] = it.bookingDestinationState.prettyName
                    hashMap["Destination address edited"] = it.isBookingDestinationEdited
                    hashMap["Time type"] = timeType.label
                    hashMap["Payment type"] = it.paymentMethod.paymentType.prettyName
                    hashMap["Loyalty used"] = false
                    hashMap["Promo code used"] = it.loyaltyCardNumber != null

                    bundle.putString(
                        "Pickup_type",
                        it.bookingPickupState.prettyName
                    )
                    bundle.putString(
                        "Pickup_address_edited",
                        it.isBookingPickupEdited.toString()
                    )
                    bundle.putString(
                        "Destination_type",
                        it.bookingDestinationState.prettyName
                    )
                    bundle.putString(
                        "Destination_address_edited",
                        it.isBookingDestinationEdited.toString()
                    )
                    bundle.putString("Time_type", timeType.label)
                    bundle.putString(
                        "Payment_type",
                        it.paymentMethod.paymentType.prettyName
                    )
                    bundle.putString("Loyalty_used", false.toString())
                    bundle.putString(
                        "Promo_code_used",
                        (it.loyaltyCardNumber != null).toString()
                    )
                }

                // Both helpers exclude the booking just confirmed, so these keys describe only
                // other bookings held by BookingManager.
                hashMap["Has current booking/s"] = hasCurrentBooking(booking!!.bookingId)
                hashMap["Has Upcoming booking/s"] = hasUpcomingBooking(booking!!.bookingId)
                bundle.putString(
                    "Has_current_bookings",
                    instance.hasCurrentBooking(booking!!.bookingId).toString()
                )
                bundle.putString(
                    "Has_Upcoming_bookings",
                    instance.hasUpcomingBooking(booking!!.bookingId).toString()
                )

                //send booking details to bugsee
                Bugsee.event("Booking Details", hashMap)

                ApplicationInstance.analytics.logEvent(
                    "Booking_Details",
                    bundle
                )

                // A purchase event is logged only for a positive display price; a null or zero
                // price skips it. Currency.getInstance throws IllegalArgumentException for a
                // currency code it does not know.
                if (booking!!.displayPrice?.price != null && booking!!.displayPrice!!.price > 0) {
                    ApplicationInstance.analytics.logEvent(
                        FirebaseAnalytics.Event.PURCHASE,
                        Bundle().apply {
                            putDouble(FirebaseAnalytics.Param.VALUE, booking!!.displayPrice!!.price)
                            val currencyType: java.util.Currency =
                                java.util.Currency.getInstance(booking!!.currency)
                            putString(
                                FirebaseAnalytics.Param.CURRENCY,
                                currencyType.currencyCode
                            )

                        }
                    )
                }

                startHoldTight()

            }
            // The checks run in this order: car unavailable, wrong password, duplicate,
            // app-initiated payment, 3-D Secure, server message, then a generic CantBookAtm. A
            // payload that matches several flags takes the first.
            Tasks.State.FAILED -> {

                val state = BookingState.CantBookAtm
                val payload = appConfirmOffer.payload

                if (payload != null && payload.isCarUnavailable) {
                    setBookingUnavailable(true, null)
                } else if (payload != null && payload.isIncorrectPassword) {
                    bookingState = BookingState.IncorrectPassword
                    StateChangedEvent()
                } else if (payload != null && payload.isDuplicateBooking) {
                    bookingState = BookingState.DuplicateBooking
                    StateChangedEvent()
                } else if (payload != null && payload.isAppInitiatedPurchase) {
                    //this can just be a judoKit payment so deal with it
                    try {
                        // The booking is kept even though the confirm failed, because the payment
                        // below belongs to it. handleFailedTransaction looks it up by id to remove
                        // it again.
                        booking = appConfirmOffer.payload!!.content
                        BookingManager.addBooking(booking!!)
                        val cv2 = appConfirmOffer.cv2

                        val appInitiatedPurchase =
                            appConfirmOffer.payload!!.content.appInitiatedPurchase

                        // Locale.ENGLISH fixes a decimal point with two places whatever the device
                        // locale, so an amount of 12.5 becomes 12.50 and never 12,50.
                        val amountFormatted = String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            appInitiatedPurchase.amount
                        )
                        // currency!! throws when the currency is missing, and the enum valueOf
                        // throws for a code that Judo's Currency lacks. Both land in the catch
                        // below and end as a failed transaction.
                        val amount = Amount.Builder()
                            .setAmount(amountFormatted)
                            .setCurrency(Currency.valueOf(appInitiatedPurchase.currency!!))
                            .build()

                        // The method and type pair picks the route. Google Pay only prepares a
                        // Judo configuration, while a card is charged at once with its stored
                        // token; pre-auth versus payment changes only the widget type or the API
                        // call. Any other pair is a failed transaction.
                        if (appInitiatedPurchase.paymentMethod == AppInitiatedPurchase.Method.GooglePay
                            && appInitiatedPurchase.paymentType == AppInitiatedPurchase.Type.PreAuth
                        ) {
                            processGooglePayPurchase(
                                PaymentWidgetType.PRE_AUTH_GOOGLE_PAY,
                                amount,
                                appInitiatedPurchase
                            )
                        } else if (appInitiatedPurchase.paymentMethod == AppInitiatedPurchase.Method.GooglePay
                            && appInitiatedPurchase.paymentType == AppInitiatedPurchase.Type.Payment
                        ) {
                            processGooglePayPurchase(PaymentWidgetType.GOOGLE_PAY, amount, appInitiatedPurchase)
                        } else if (appInitiatedPurchase.paymentMethod == AppInitiatedPurchase.Method.CreditCard
                            && appInitiatedPurchase.paymentType == AppInitiatedPurchase.Type.PreAuth
                        ) {
                            processCreditCardPurchase(
                                true,
                                amount,
                                appInitiatedPurchase,
                                cv2
                            )
                        } else if (appInitiatedPurchase.paymentMethod == AppInitiatedPurchase.Method.CreditCard
                            && appInitiatedPurchase.paymentType == AppInitiatedPurchase.Type.Payment
                        ) {
                            processCreditCardPurchase(
                                false,
                                amount,
                                appInitiatedPurchase,
                                cv2
                            )
                        } else {
                            handleFailedTransaction()
                        }

                    } catch (e: Exception) {
                        // Any exception while preparing the payment is recorded to Crashlytics,
                        // and the booking is removed as a failed transaction.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        handleFailedTransaction()
                    }
                } else if (payload != null && payload.is3DSecure) {
                    // The booking is stored so that threeDSecurePostPage and the web view client
                    // can use it.
                    booking = payload.content
                    BookingManager.addBooking(payload.content)

                    // Only a search still in progress moves to the 3-D Secure page. If the state
                    // has already moved on, the booking is kept and the state is left alone.
                    if (bookingState === BookingState.Searching) {
                        bookingState = BookingState.ThreeDSecurePage
                        StateChangedEvent()
                    }
                } else if (payload != null && payload.hasMessage) {
                    //payload has message so show this.
                    bookingState = state
                    cantBookMessage = payload.message.details
                    StateChangedEvent()
                } else {
                    bookingState = state
                    cantBookMessage =
                        null // Unfortunately unsure as to whether the message is in english or not.
                    StateChangedEvent()
                }
            }
            // A confirm request that got no answer (cancelled, timed out, offline or an HTTP
            // error) is reported the same as a transaction-status timeout.
            else -> {
                bookingState = BookingState.TimeoutTransactionStatus
                StateChangedEvent()
            }
        }
    }

    /**
     * Any state other than SUCCESS passes null, which counts as an unknown status and keeps the
     * retries going until the deadline.
     */
    @Subscribe
    fun handleCheckTransactionStatus(checkTransactionStatus: CheckTransactionStatus) {
        when (checkTransactionStatus.state) {
            Tasks.State.SUCCESS -> {
                handleTransactionStatus(checkTransactionStatus.payload.content)
            }
            else -> {
                handleTransactionStatus(null)
            }
        }
    }

    /**
     * Handles a best-offer search result and ignores results with isBooking false. A usable offer
     * leads to a confirm request, possibly after a pre-authorisation warning. Otherwise the first
     * server message, or failing that the content's failureReason, is passed to
     * setBookingUnavailable.
     */
    @Subscribe
    fun handleSearchBestOfferPapp(searchBestOfferPapp: SearchBestOfferPapp) {

        if (searchBestOfferPapp.isBooking) {

            var msg: String? = null
            var available = false

            when (searchBestOfferPapp.state) {

                Tasks.State.SUCCESS -> if (searchBestOfferPapp.payload.offerId > 0) { // only accept an offer if it can be honoured
                    // The screen size is read once and kept until reset.
                    // sendGetConfirmOfferRequest passes it with !! and would throw while it is
                    // null.
                    if (screenHeight == null || screenWidth == null) {
                        val displayMetrics =
                            ApplicationInstance.context.resources.displayMetrics
                        screenHeight = displayMetrics.heightPixels
                        screenWidth = displayMetrics.widthPixels
                    }
                    showDeferredWarning = searchBestOfferPapp.showDeferredWarning
                    if (showDeferredWarning) {
                        formattedPreAuthPrice =
                            searchBestOfferPapp.formattedPreAuthPrice

                        // The dialog shows unless the user has accepted it before. A missing
                        // preference and missing user preferences both default to true.
                        val showWarning = AppPreferences2.userPreferences?.getBoolean(
                            "SHOW_DEFERRED_WARNING_DIALOG", true
                        ) ?: true

                        if (showWarning) {
                            // Accepting stores SHOW_DEFERRED_WARNING_DIALOG as false and sends the
                            // confirm request through instance. The other callback resets the
                            // state to NoBooking.
                            ConfirmDialogParams(
                                ApplicationInstance.context.getString(
                                    R.string.pre_authorisation_title, formattedPreAuthPrice
                                ),
                                ApplicationInstance.context.getString(R.string.pre_authorisation_message),
                                style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                                purpose = CustomMessageDialogFragment.DialogPurpose.LIGHT,
                                onTextConfirmed = {
                                    AppPreferences2.userPreferences?.edit()?.putBoolean("SHOW_DEFERRED_WARNING_DIALOG", false)?.apply()

                                    instance.sendGetConfirmOfferRequest(searchBestOfferPapp)
                                },
                                onConfirm = {
                                    //user cancelled so reset booking widget to try again. clean up UI
                                    bookingState = BookingState.NoBooking
                                    StateChangedEvent()
                                }
                            )
                            // Returns before the confirm request below, so here the offer is
                            // confirmed only from the dialog callback.
                            return
                        }

                    }


                    sendGetConfirmOfferRequest(searchBestOfferPapp)
                } else {
                    //offer cannot be honoured
                    if (searchBestOfferPapp.payload.isStatusError) {
                        // Only the first server message is used. A status error with an empty
                        // message list leaves msg null, so failureReason can fill it.
                        if (!searchBestOfferPapp.payload.info.messages.isNullOrEmpty())
                            msg = searchBestOfferPapp.payload.info.messages!![0].details

                    }
                    if (msg == null && !searchBestOfferPapp.payload.content
                            .failureReason.isNullOrEmpty()
                    )
                        msg = searchBestOfferPapp.payload.content.failureReason

                    // isAvailable decides between UpdateTimeWaiting and CantBookAtm inside
                    // setBookingUnavailable.
                    setBookingUnavailable(
                        searchBestOfferPapp.payload.content.isAvailable,
                        msg
                    )
                }

                else -> {
                    // A result that is not SUCCESS may lack a payload or content, so each is
                    // checked for initialisation before use. Without content, available stays
                    // false and the result is CantBookAtm.
                    if (searchBestOfferPapp.isPayloadInitialized) {
                        if (searchBestOfferPapp.payload.isStatusError) {
                            if (!searchBestOfferPapp.payload.info.messages.isNullOrEmpty())
                                msg = searchBestOfferPapp.payload.info.messages!![0].details
                        }
                        if (msg == null && searchBestOfferPapp.payload.isContentInitialised) {
                            msg = if (searchBestOfferPapp.payload.content
                                    .failureReason.isNullOrEmpty()
                            ) null else searchBestOfferPapp.payload.content.failureReason
                        }
                        available =
                            (searchBestOfferPapp.payload.isContentInitialised
                                    && searchBestOfferPapp.payload.content.isAvailable)
                    }
                    setBookingUnavailable(available, msg)
                }
            }
        }
    }

    @Subscribe
    fun handleUserEventMessage(eventMessage: EventEnvelope) {
        // Server events count only while a booking waits for payment confirmation or a driver; in
        // other states they are ignored. booking is expected to be set in these states, as the !!
        // assumes.
        if (bookingState === BookingState.CheckingTransactionStatus || bookingState === BookingState.ConfirmingBooking || bookingState === BookingState.HoldTight || bookingState === BookingState.TimeToCancel) {
            if (eventMessage.event.bookingId == booking!!.bookingId) {
                when (eventMessage.event.eventType) {
                    // A cancellation event ends as BookingStopped, unlike the polled cancel branch
                    // in handleBookingStatus, which reports BookingCancelled for card bookings.
                    AppEventType.BookingCancelled -> {
                        bookingState = BookingState.BookingStopped
                        StateChangedEvent()
                    }
                    AppEventType.Stopped, AppEventType.NoFare, AppEventType.BookingCompleted -> {
                        bookingState = BookingState.BookingStopped
                        StateChangedEvent()
                    }
                    // Dispatch or arrival reports the driver as found, which also stops polling.
                    AppEventType.BookingDispatched, AppEventType.VehicleArrived -> {
                        showDriverFound(false, false)
                    }
                    AppEventType.PaymentCancellation -> {
                        // A cancelled payment (such as an expired card) cancels a card or Google
                        // Pay booking. Any other booking is simply stopped.
                        val state = if (booking!!.paymentMethod?.paymentType?.isCardOrGooglePay == true) BookingState.BookingCancelled else BookingState.BookingStopped
                        bookingState = state
                        StateChangedEvent()
                    }
                    else ->{}
                }
            }
        }
    }

    /**
     * Starts the confirm request for an accepted offer and cancels any confirm task still running.
     * It needs a logged-in user profile and the captured screen size, and either being null
     * throws. bookingState is not changed here.
     */
    fun sendGetConfirmOfferRequest(papp: SearchBestOfferPapp) {
        confirmOfferTask?.cancel(true)
        confirmOfferTask = AppConfirmOffer.perform(
            papp,
            SessionHandler.userProfile!!.fullName,
            SessionHandler.telephone,
            screenHeight!!,
            screenWidth!!
        )

        StateChangedEvent()
    }

    /**
     * Starts a new best-offer search for journeyDetails, which must be set. The
     * duplicate-detection and force-ASAP flags are copied into it first, so the search carries the
     * current choices, and any older search task is cancelled.
     */
    fun sendSearchBestOfferRequest() {
        bookingState = BookingState.Searching

        journeyDetails!!.mDetectDuplicateBookings = detectDuplicateBookings
        journeyDetails!!.mForceAsap = forceAsap

        cantBookMessage = null

        val details = journeyDetails!!

        // cancel any pending search before starting a new one
        bestOfferTask?.cancel(true)
        bestOfferTask = SearchBestOfferPapp.perform(details)
        StateChangedEvent()
    }

    /**
     * Returns the current booking's 3-D Secure post page with every backslash removed, so a\/b
     * becomes a/b. It is null when there is no booking, no 3-D Secure result or no page.
     */
    val threeDSecurePostPage: String?
        get() {
            if (booking != null) {
                if (booking?.threeDSecureResult != null){
                    val postpage = booking?.threeDSecureResult?.threeDSecurePostPage
                    if (postpage != null) {
                        return postpage.replace("\\", "")
                    }
                }
            }
            return null
        }

    /**
     * Runs the delayed work queued by this class, and each message code maps to one call.
     * Handler() without arguments binds to the Looper of the thread that creates it, here the
     * thread that first initialises the companion object.
     */
    class BookingHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == BOOKING_POLL)
                BookingManager.refreshBooking(msg.data.getInt(BOOKING_ID))
            if (msg.what == CHECK_TRANSACTION_STATUS) {
                val bookingId = msg.data.getInt(BOOKING_ID)
                // While logged out the check is dropped, and no further check is queued from here.
                if (ServiceController.loggedIn)
                    CheckTransactionStatus.perform(bookingId)
            }
            // REFRESH_OFFER repeats the best-offer search through the shared instance.
            if (msg.what == REFRESH_OFFER) {
                instance.sendSearchBestOfferRequest()
            }
        }
    }

    /**
     * Charges the stored card token through the Judo API for an app-initiated purchase. preAuth
     * chooses preAuthTokenPayment over tokenPayment, and both requests are built the same way from
     * the judo object assembled first. JudoReceiptCallback receives the outcome.
     */
    fun processCreditCardPurchase(
        preAuth: Boolean,
        amount: Amount,
        appInitiatedPurchase: AppInitiatedPurchase,
        cv2: String?
    ) {

        // judo is stored first because the request builders below read the amount, references and
        // account details back from it.
        judo = Judo.Builder(PaymentWidgetType.SERVER_TO_SERVER_PAYMENT_METHODS)
            .setAuthorization(SessionHandler.createBasicAuthorization)
            .setIsSandboxed(SettingsManager.isJudoSandbox)
            .setJudoId(SettingsManager.judoId)
            .setAmount(amount)
            .setReference(
                SessionHandler.createJudoReference(
                    appInitiatedPurchase.consumerReference,
                    appInitiatedPurchase.reference
                )
            )
            .build()

        val apiService =
            JudoApiServiceFactory.createApiService(ApplicationInstance.context, judo!!)

        val judoCall = if (preAuth)
            apiService.preAuthTokenPayment(
                TokenRequest.Builder().setAmount(judo!!.amount.amount)
                    .setCurrency(judo!!.amount.currency.name)
                    .setJudoId(judo!!.judoId)
                    .setYourPaymentReference(judo!!.reference.paymentReference)
                    .setYourConsumerReference(judo!!.reference.consumerReference)
                    .setCardToken(appInitiatedPurchase.token!!)
                    .setCv2(cv2)
                    .setYourPaymentMetaData(judo!!.reference.metaData?.let {
                        // Copies the reference metadata Bundle into a String map. getString(key)!!
                        // throws for a value that is not a String, and no metadata gives an empty
                        // map.
                        val metaData = HashMap<String, String>()
                        for (key in it.keySet()) {
                            metaData[key] = it.getString(key)!!
                        }
                        metaData
                    } ?: HashMap<String, String>())
                    .setPrimaryAccountDetails(judo!!.primaryAccountDetails)
                    .setAddress(judo!!.address ?: Address.Builder().build())
                    .build()
            )
        else
            apiService.tokenPayment(
                TokenRequest.Builder().setAmount(judo!!.amount.amount)
                    .setCurrency(judo!!.amount.currency.name)
                    .setJudoId(judo!!.judoId)
                    .setYourPaymentReference(judo!!.reference.paymentReference)
                    .setYourConsumerReference(judo!!.reference.consumerReference)
                    .setCardToken(appInitiatedPurchase.token!!)
                    .setCv2(cv2)
                    .setYourPaymentMetaData(judo!!.reference.metaData?.let {
                        val metaData = HashMap<String, String>()
                        for (key in it.keySet()) {
                            metaData[key] = it.getString(key)!!
                        }
                        metaData
                    } ?: HashMap<String, String>())
                    .setPrimaryAccountDetails(judo!!.primaryAccountDetails)
                    .setAddress(judo!!.address ?: Address.Builder().build())
                    .build()
            )

        // enqueue returns at once, so AppInitiatedPurchaseInProgress is set before any receipt
        // arrives.
        judoCall.enqueue(JudoReceiptCallback(apiService))
        bookingState = BookingState.AppInitiatedPurchaseInProgress
        StateChangedEvent()
    }

    /**
     * Prepares a Google Pay purchase: it builds the Google Pay settings and a judo object for the
     * given widget type, then sets AppInitiatedPurchase. No payment request is sent here.
     */
    fun processGooglePayPurchase(
        type: PaymentWidgetType,
        amount: Amount,
        appInitiatedPurchase: AppInitiatedPurchase
    ) {
        val googlePayBillingAddressParameters =
            GooglePayBillingAddressParameters(GooglePayAddressFormat.MIN, isPhoneNumberRequired = false)

        val googlePayShippingAddressParameters =
            GooglePayShippingAddressParameters(isPhoneNumberRequired = false)
        // The merchant name and country come from the translated settings, and the Judo sandbox
        // flag also selects the Google Pay TEST environment. A pre-auth marks the total ESTIMATED
        // and a payment marks it FINAL.
        val googlePayConfiguration =
            GooglePayConfiguration.Builder().setMerchantName(SettingsManager.settings.translatedSettings.appTitle)
                .setTransactionCountryCode(SettingsManager.settings.translatedSettings.agentCountryCode)
                .setEnvironment(if (SettingsManager.isJudoSandbox) GooglePayEnvironment.TEST else GooglePayEnvironment.PRODUCTION)
                .setIsEmailRequired(false)
                .setIsBillingAddressRequired(false)
                .setBillingAddressParameters(googlePayBillingAddressParameters)
                .setIsShippingAddressRequired(false)
                .setShippingAddressParameters(googlePayShippingAddressParameters)
                .setTotalPriceStatus(if (type == PaymentWidgetType.PRE_AUTH_GOOGLE_PAY) GooglePayPriceStatus.ESTIMATED else GooglePayPriceStatus.FINAL)
                .build()

        val supportedCardNetworks = arrayOf(
            CardNetwork.VISA,
            CardNetwork.MASTERCARD,
            CardNetwork.AMEX,
            CardNetwork.JCB,
            CardNetwork.DISCOVER
        )

        // Unlike the card path, no consumer reference is passed to createJudoReference.
        judo = Judo.Builder(type)
            .setIsSandboxed(SettingsManager.isJudoSandbox)
            .setJudoId(SettingsManager.judoId)
            .setAmount(amount)
            .setGooglePayConfiguration(googlePayConfiguration)
            .setReference(
                SessionHandler.createJudoReference(
                    null,
                    appInitiatedPurchase.reference
                )
            )
            .setAuthorization(SessionHandler.createBasicAuthorization)
            .setSupportedCardNetworks(supportedCardNetworks)
            .build()

        bookingState = BookingState.AppInitiatedPurchase
        StateChangedEvent()
    }

    /**
     * Starts the transaction-status loop with a 30 second deadline, and the first check runs 5
     * seconds later. onPageStarted in PaymentWebViewClient does the same steps inline.
     */
    fun startTransactionStatusCheck() {
        transactionDeadline = Calendar.getInstance()
        transactionDeadline!!.add(Calendar.SECOND, 30)

        bookingState = BookingState.CheckingTransactionStatus
        scheduleTransactionCheck()
        StateChangedEvent()
    }

    val isPendingAuthorisation: Boolean
        get() = booking != null && booking!!.isPendingAuthorisation

    val isTravelAccount: Boolean
        get() = booking != null && booking!!.isTravelAccount

    /**
     * When available is true and journeyDetails is set for a non-national booking, the state
     * becomes UpdateTimeWaiting. Every other case is CantBookAtm. Only that path sets
     * cantBookMessage, and a null failReason clears it.
     */
    fun setBookingUnavailable(available: Boolean, failReason: String?) {
        if (available && journeyDetails != null && !journeyDetails!!.isNationalBooking)
            bookingState = BookingState.UpdateTimeWaiting
        else {
            bookingState = BookingState.CantBookAtm
            cantBookMessage = failReason
        }

        StateChangedEvent()
    }

    /**
     * Removes the booking from BookingManager if it is still listed, creates a BookingAddedEvent,
     * then reports FailedTransaction. With no booking, only the state changes.
     */
    fun handleFailedTransaction() {
        if (booking != null) {
            val content: BookingContent? = BookingManager.findBooking(booking!!.bookingId)
            if (content != null) BookingManager.bookings.remove(content)
            BookingAddedEvent()
        }
        bookingState = BookingState.FailedTransaction
        StateChangedEvent()
    }

    /**
     * Records preBook and confirmTimeout in foundDriverPreBook and driverFoundTimeout. It then
     * drops the queued poll and transaction check, so neither runs after FoundDriver.
     */
    fun showDriverFound(preBook: Boolean, confirmTimeout: Boolean) {
        bookingState = BookingState.FoundDriver
        foundDriverPreBook = preBook
        driverFoundTimeout = confirmTimeout
        handler.removeMessages(BOOKING_POLL)
        handler.removeMessages(CHECK_TRANSACTION_STATUS)
        StateChangedEvent()
    }

    /**
     * handleUserEventMessage reacts only to CheckingTransactionStatus, ConfirmingBooking,
     * HoldTight and TimeToCancel. The web view timeout changes only PageLoadStarted,
     * PageLoadFinished and ThreeDSecurePage.
     */
    enum class BookingState {
        NoBooking, UpdateTimeWaiting,
        DuplicateBooking, IncorrectPassword,  CantBookAtm,
        TimeoutTransactionStatus, FailedTransaction,
        ThreeDSecurePage, PageLoadStarted, PageLoadFinished, CheckingTransactionStatus, HoldTight, TimeToCancel, FoundDriver, Searching, BookingStopped, BookingCancelled, ConfirmingBooking, AppInitiatedPurchaseInProgress, AppInitiatedPurchase3DS, AppInitiatedPurchase
    }

    /**
     * Watches the 3-D Secure web view. A page whose URL contains termurl or ViewBooking starts the
     * transaction-status loop, and other pages move the state between PageLoadStarted and
     * PageLoadFinished. pageLoadHandled lets that step or the timeout happen once per booking
     * until reset clears it.
     */
    class PaymentWebViewClient : WebViewClient() {
        val timeoutHandler: Handler = Handler()
        /**
         * Fires 20 seconds after the latest page start unless a page finishes first. From a
         * page-load state it reports TimeoutTransactionStatus, and from ThreeDSecurePage a
         * FailedTransaction. In any other state it only sets pageLoadHandled.
         */
        val timeoutRunnable =
            Runnable {
                Log.d("WebViewClient", "onTimeout")
                if (!pageLoadHandled && booking != null) {
                    pageLoadHandled = true
                    if (bookingState === BookingState.PageLoadStarted || bookingState === BookingState.PageLoadFinished) {
                        bookingState =
                            BookingState.TimeoutTransactionStatus //treat it as transaction check timeout
                    } else if (bookingState === BookingState.ThreeDSecurePage) {
                        bookingState = BookingState.FailedTransaction
                    }
                    StateChangedEvent()
                }
            }

        /**
         * Removing the pending runnable first gives every new page start a fresh 20 seconds.
         */
        fun startTimeout() {
            Log.d("WebViewClient", "startTimeout")
            timeoutHandler.removeCallbacks(timeoutRunnable)
            timeoutHandler.postDelayed(timeoutRunnable, 20000)
        }

        override fun onPageFinished(view: WebView, url: String) {
            Log.d("WebViewClient", String.format("onPageFinished: %s", url))
            if (!pageLoadHandled && booking != null) {
                // The post page, and a URL containing accesscontroler?action=auth, do not count as
                // a finished load, so the state is left unchanged for them.
                if (url != instance.threeDSecurePostPage && !url.contains("accesscontroler?action=auth")) {
                    bookingState = BookingState.PageLoadFinished
                    StateChangedEvent(1000)
                }
            }
            // Any finished page cancels the timeout, even one that did not change the state.
            timeoutHandler.removeCallbacks(timeoutRunnable)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Log.d("WebViewClient", String.format("onPageStarted: %s", url))
            if (!pageLoadHandled && booking != null) {
                // These URLs end the web part. The deadline and first check repeat
                // startTransactionStatusCheck, and pageLoadHandled keeps later page events and the
                // timeout from changing the state.
                if (url.contains("termurl") || url.contains("ViewBooking")) {
                    pageLoadHandled = true
                    transactionDeadline = Calendar.getInstance()
                    transactionDeadline!!.add(Calendar.SECOND, 30)
                    bookingState = BookingState.CheckingTransactionStatus
                    instance.scheduleTransactionCheck()
                    StateChangedEvent()
                } else if (url != instance.threeDSecurePostPage) {
                    // Pages other than the post page mark a load in progress.
                    bookingState = BookingState.PageLoadStarted
                    StateChangedEvent()
                }
            }

            startTimeout()
        }

        /**
         * Errors are only logged. A page that starts and never finishes is caught by the 20 second
         * timeout.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            Log.d("WebViewClient", String.format("onReceivedError %s", error))
        }

    }

    /**
     * Process-wide state of the booking flow, read and written alike by the instance methods,
     * BookingHandler and PaymentWebViewClient.
     */
    companion object {
        /**
         * The booking being placed, set once a confirm result carries content. Its id filters
         * incoming status and server events.
         */
        @JvmField
        var booking: BookingContent? = null

        @JvmField
        var bookingState = BookingState.NoBooking

        @JvmField
        var journeyDetails: JourneyDetails? = null

        @JvmField
        var detectDuplicateBookings = false

        @JvmField
        var forceAsap = false


        @JvmField
        var formattedPreAuthPrice: String? = null
        @JvmField
        var showDeferredWarning = false

        const val BOOKING_ID = "BOOKING_ID"

        /**
         * Message codes handled by BookingHandler.handleMessage.
         */
        const val BOOKING_POLL = 22
        const val CHECK_TRANSACTION_STATUS = 23
        const val REFRESH_OFFER = 24
        val handler: BookingHandler = BookingHandler()

        /**
         * True until the first status answer for a booking, and it selects a 1 second poll delay
         * instead of 15 seconds.
         */
        @JvmStatic
        var fastPolling = true

        @JvmField
        var cantBookMessage: String? = null

        @JvmStatic
        var driverFoundTimeout = false

        @JvmStatic
        var foundDriverPreBook = false
        val instance = PlaceBookingController()
        /**
         * Set once the web view has reached the result page or timed out, so neither is handled
         * twice.
         */
        var pageLoadHandled = false
        /**
         * Deadlines for the transaction-status retries (30 seconds), the switch to TimeToCancel
         * (30 seconds) and the ASAP confirmation (bookingConfirmationTimeout seconds). A null
         * deadline never counts as passed.
         */
        var transactionDeadline: Calendar? = null
        var cancelDeadline: Calendar? = null

        var confirmDeadline: Calendar? = null

        /**
         * The running confirm and search tasks, kept so that a new request can cancel the previous
         * one.
         */
        var confirmOfferTask: AsyncTask<Void, Void, Tasks.Result<AppConfirmOffer>>? = null
        var bestOfferTask: AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>>? = null

        /**
         * Screen size in pixels, read on the first usable offer and sent with every confirm
         * request.
         */
        @JvmField
        var screenWidth: Int? = null

        @JvmField
        var screenHeight: Int? = null


        /**
         * Judo configuration of the current app-initiated purchase, replaced by each card or
         * Google Pay path and cleared by reset.
         */
        var judo: Judo? = null
    }
}
