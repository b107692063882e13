/*
 * Requests the best offer for a journey and interprets the reply. perform flattens a
 * JourneyDetails into the request body and stores the whole object in parameters under
 * JOURNEY_DETAILS. The journeyDetails getter casts it back, and the pickup, cv2, duplicate-check
 * and search-type getters read from it. The search type also chooses the timeout and whether the
 * request is retried. Once the response fills payload, isSuccess checks it with guards, while
 * formattedPreAuthPrice and showDeferredWarning read it directly and need isPayloadInitialized to
 * be true first.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferPappResult
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Utility
import com.google.gson.annotations.SerializedName

class SearchBestOfferPapp : BaseClass() {
    /* Result Payload */
    @SerializedName("SearchBestOfferPapp4Result")
    lateinit var payload: SearchBestOfferPappResult

    enum class SearchType {
        Booking, Quote, Promo, Loyalty
    }

    /* Task fields */
    val pickup: AppAddress?
        get() = journeyDetails.pickup

    /**
     * The cast throws when parameters holds no JOURNEY_DETAILS entry, and every getter built on it
     * throws with it.
     */
    val journeyDetails: JourneyDetails
        get() = parameters.getSerializable(JOURNEY_DETAILS) as JourneyDetails

    /**
     * Throws when payload is not set, or when displayPrice or its preAuthPrice is null.
     */
    val formattedPreAuthPrice: String
        get() = Utility.formatCurrency(
            payload.content.currency,
            payload.content.displayPrice!!.preAuthPrice!!
        )

    val cv2: String?
        get() = journeyDetails.cv2

    val isDetectDuplicateBookings: Boolean
        get() = journeyDetails.mDetectDuplicateBookings

    /**
     * The checks short-circuit in order, so payload is tested for initialization before any of its
     * fields are read.
     */
    override val isSuccess: Boolean get() =
        isPayloadInitialized &&
                payload.isContentInitialised &&
                payload.isStatusSuccessful

    val isPayloadInitialized: Boolean
        get() = ::payload.isInitialized

    val isBooking: Boolean
        get() = journeyDetails.searchType == SearchType.Booking

    val isQuote: Boolean
        get() = journeyDetails.searchType == SearchType.Quote

    val isPromotion: Boolean
        get() = journeyDetails.searchType == SearchType.Promo

    val isLoyalty: Boolean
        get() = journeyDetails.searchType == SearchType.Loyalty

    /**
     * Reads payload without an initialization check. The result is true only when a
     * pre-authorisation price exists, exceeds the displayed price and the payment type's
     * isCardOrApplePayOrGooglePay check returns true. For example, preAuthPrice 25 against price
     * 20 with a card payment gives true, while equal prices give false.
     */
    val showDeferredWarning: Boolean
        get() {
            var res = false
            if (payload.content.displayPrice?.preAuthPrice != null &&
                payload.content.displayPrice!!.preAuthPrice!! > payload.content.displayPrice!!.price &&
                journeyDetails.paymentMethod?.paymentType?.isCardOrApplePayOrGooglePay() == true
            )
                res = true
            return res
        }

    companion object {
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val DRIVER_NOTE = "driverNote"
        private const val LOCAL_PICKUP_DATE = "localPickupDate"
        private const val PICKUP_DATE = "pickUpDate"
        private const val LUGGAGE = "luggage"
        private const val VEHICLE_SPECIFICATION = "vehicleSpecification"
        private const val BOOKING_TYPE = "bookingType"
        private const val PAYMENT_METHOD = "paymentType"
        private const val LOYALTY_CARD_NUMBER = "loyaltyCardNumber"
        private const val LOYALTY_CARD_MODE = "loyaltyCardMode"
        private const val ROUTE_ETA = "routeETA"
        private const val IS_LOCAL = "isLocal"
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTIONS = "validationQuestions"
        private const val VENDOR_IDS = "vendorIds"
        private const val JOURNEY_DETAILS = "JOURNEY_DETAILS"
        private const val DELAY = 100L

        fun perform(journeyDetails: JourneyDetails): AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>> {
            val body = Bundle()
            // The travel program id and validation questions are sent only for travel program
            // journeys, and other requests omit both keys.
            if (journeyDetails.isTravelProgram) {
                body.putLong(TRAVEL_PROGRAM_ID, journeyDetails.travelProgramId)
                body.putSerializable(VALIDATION_QUESTIONS, journeyDetails.validationQuestions)
            }
            body.putSerializable(PICKUP_ADDRESS, journeyDetails.pickupAddress)
            body.putSerializable(VIA_1_ADDRESS, journeyDetails.via1Address)
            body.putSerializable(VIA_2_ADDRESS, journeyDetails.via2Address)
            body.putSerializable(DESTINATION_ADDRESS, journeyDetails.destinationAddress)
            body.putString(DRIVER_NOTE, journeyDetails.driverNote)
            body.putString(LOCAL_PICKUP_DATE, journeyDetails.pickUpDateString)
            // The same pickup date string goes under both the local and the plain pickup date
            // keys.
            body.putString(PICKUP_DATE, journeyDetails.pickUpDateString)
            body.putString(LUGGAGE, journeyDetails.luggage)
            body.putInt(VEHICLE_SPECIFICATION, journeyDetails.vehicleSpecification)
            body.putInt(BOOKING_TYPE, journeyDetails.bookingType)
            body.putSerializable(PAYMENT_METHOD, journeyDetails.paymentMethod)
            body.putString(LOYALTY_CARD_NUMBER, journeyDetails.loyaltyCardNumber)
            body.putInt(LOYALTY_CARD_MODE, journeyDetails.loyaltyCardMode)
            // A national booking therefore sends isLocal false.
            body.putBoolean(IS_LOCAL, !journeyDetails.isNationalBooking)

            // A present vendor id is sent as a one-element list, and when it is null the vendorIds
            // key is left out entirely.
            journeyDetails.vendorId?.let { vendorId ->
                body.putStringArrayList(VENDOR_IDS, arrayListOf(vendorId))
            }

            // The route ETA is always sent as zero, whatever the journey holds.
            body.putInt(ROUTE_ETA, 0)

            val parameters = Bundle()
            parameters.putSerializable(JOURNEY_DETAILS, journeyDetails)
            // For example, Quote, Promo and Loyalty give true, which means SHORT and retry on,
            // while Booking gives false, which means LONG and no retry.
            val isBookingOrPromoOrLoyalty =
                journeyDetails.searchType != SearchType.Booking
            // Every search except a booking uses the short timeout and is retried
            val timeout: TaskClientBuilder.TIMEOUT =
                if (isBookingOrPromoOrLoyalty) TaskClientBuilder.TIMEOUT.SHORT else TaskClientBuilder.TIMEOUT.LONG
            // DELAY is passed to setDelay for every search type.
            return Tasks.Builder(SearchBestOfferPapp::class.java)
                .setUrl(ApiEndpoints.searchBestOfferPapp4)
                .setBody(body)
                .setParameters(parameters)
                .setRetry(isBookingOrPromoOrLoyalty)
                .setTimeout(timeout)
                .setDelay(DELAY)
                .execute()
        }
    }
}
