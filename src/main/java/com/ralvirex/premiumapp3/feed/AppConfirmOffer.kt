/*
 * Builds and sends the request that confirms a chosen offer and receives the reply into payload
 * under the AppConfirmOfferResult key. perform takes the offer id, pickup and CV2 from a
 * SearchBestOfferPapp and adds fields that depend on the card provider in SettingsManager. It
 * sends with retry disabled and the long timeout. CV2 goes both into the body and into a separate
 * parameters bundle, from which the cv2 getter reads it back.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.FlightPickupDetails
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Utility
import com.google.gson.annotations.SerializedName
import com.talrono.devicedna.DeviceDNA
import java.io.Serializable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppConfirmOffer : BaseClass() {

    @SerializedName("AppConfirmOfferResult")
    var payload: AppConfirmOfferResult? = null

    val cv2: String?
        get() = parameters.getString(CV2, null)

    /**
     * Keeps only the "key" and "value" entries of the device map; a missing entry gives null and
     * other entries are dropped.
     */
    class ClientDetails(deviceDNA: Map<String, String>) : Serializable {

        @SerializedName(DEVICE_DNA_KEY)
        val key = deviceDNA[DEVICE_DNA_KEY]

        @SerializedName(DEVICE_DNA_VALUE)
        val value = deviceDNA[DEVICE_DNA_VALUE]

    }

    /**
     * A null payload, for example before any reply arrives, gives false.
     */
    override val isSuccess: Boolean get() {
        return payload != null && payload!!.isContentInitialised && payload!!.isStatusSuccessful
    }

    companion object {

        private const val OFFER_ID = "offerId"
        private const val FULL_NAME = "fullName"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_TZ = "browserTZ"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val BROWSER_COLOR_DEPTH = "browserColorDepth"
        private const val DEVICE_DNA_KEY = "key"
        private const val DEVICE_DNA_VALUE = "value"
        private const val CV2 = "cv2"
        private const val FLIGHT_DETAILS = "flightDetails"
        private const val MEETING_POINT_ID = "meetingPointId"
        private const val DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings"
        private const val PHONE_NUMBER = "phoneNo"
        private const val CLIENT_DETAILS = "clientDetails"
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"

        fun perform(result: SearchBestOfferPapp, fullName: String, phoneNumber: String?, screenHeight: Int, screenWidth: Int)
                : AsyncTask<Void, Void, Tasks.Result<AppConfirmOffer>> {
            val language = Locale.getDefault().toLanguageTag()
            // rawOffset is in milliseconds and its sign is flipped, so UTC+1 (3,600,000 ms) gives
            // -60 and UTC-5 gives 300; daylight saving is not included.
            val timeZoneOffset = -TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeZone.rawOffset.toLong()).toInt()
            val body = Bundle()
            body.putInt(OFFER_ID, result.payload.offerId)

            // Custom sends browser-style screen and locale fields, TalroNo sends device details;
            // any other provider sends neither.
            if (SettingsManager.creditCardProvider == Utility.CreditCardProvider.Custom) {
                body.putString(BROWSER_LANGUAGE, language)
                body.putInt(BROWSER_TZ, timeZoneOffset)
                body.putInt(BROWSER_SCREEN_HEIGHT, screenHeight)
                body.putInt(BROWSER_SCREEN_WIDTH, screenWidth)
                body.putInt(BROWSER_COLOR_DEPTH, 24)
            } else if (SettingsManager.creditCardProvider == Utility.CreditCardProvider.TalroNo) {
                val mContext = ApplicationInstance.context
                val clientDetails = DeviceDNA(mContext).deviceDNA
                body.putSerializable(CLIENT_DETAILS, ClientDetails(clientDetails))

            }

            // result.cv2 may be null, and putString then stores null under the key.
            if (SettingsManager.creditCardSecurityType == Utility.CreditCardSecurityType.CV2)
                body.putString(CV2, result.cv2)

            // pickup must be non-null here, and a flight pickup must carry flightDetails, or !!
            // throws.
            if (result.pickup!!.isFlight)
                body.putSerializable(FLIGHT_DETAILS, FlightPickupDetails(result.pickup!!.flightDetails!!))

            if (result.pickup != null && result.pickup!!.isSelectedAddress)
                // A selected-address pickup must hold a SelectedAddress whose meetingPointId is
                // set, or the cast or !! throws.
                body.putLong(MEETING_POINT_ID, (result.pickup?.enhancedAddress as SelectedAddress).selected.meetingPointId!!)

            body.putString(FULL_NAME, fullName)
            body.putString(PHONE_NUMBER, phoneNumber)
            body.putBoolean(DETECT_DUPLICATE_BOOKINGS, result.isDetectDuplicateBookings)
            body.putBoolean(SUPPORT_APP_INITIATED_PURCHASE, true)// Tells the server that app-initiated purchases are supported

            // Nullable params
            val parameters = Bundle()
            // Parameters hold nothing else, so cv2 reads null unless the security type is CV2.
            if (SettingsManager.creditCardSecurityType == Utility.CreditCardSecurityType.CV2)
                parameters.putString(CV2, result.cv2)

            return Tasks.Builder(AppConfirmOffer::class.java)
                    .setUrl(ApiEndpoints.appConfirmOffer)
                    .setBody(body).setRetry(false)
                    .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                    .setParameters(parameters)
                    .execute()
        }
    }
}
