/*
 * Asks the server whether a planned journey counts as local. perform copies the fields of a
 * GetBookingIsLocalRequest into a body bundle, sets no query parameters, and runs a Tasks.Builder
 * task typed to this class. The answer arrives in payload, and isSuccess must pass before it is
 * used.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.GetBookingIsLocalResult
import com.ralvirex.premiumapp3.services.data.GetBookingIsLocalRequest
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import common.extensions.isInvalid

class GetBookingIsLocal : BaseClass() {

    /**
     * The annotation still applies to payload, even with the blank line in between.
     */
    @SerializedName("GetBookingIsLocalResult")

    lateinit var payload: GetBookingIsLocalResult

    override val isSuccess: Boolean
        get() = ::payload.isInitialized && payload.isContentInitialised() && payload.isStatusSuccessful

    companion object {

        private const val VENDOR_ID = "vendorId"
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val PICKUP_DATE = "pickUpDate"
        private const val VEHICLE_SPECIFICATION = "vehicleSpecification"
        private const val IS_ASAP = "isAsap"

        fun perform(checkLocalData: GetBookingIsLocalRequest): AsyncTask<Void, Void, Tasks.Result<GetBookingIsLocal>> {

            val body = Bundle().apply {
                putString(VENDOR_ID, "VENDOR_ID_PLACEHOLDER")
                // The addresses go in through putSerializable, so each address value must be
                // Serializable. Both via slots are always written, whatever the request holds.
                putSerializable(PICKUP_ADDRESS, checkLocalData.pickupAddress)
                putSerializable(VIA_1_ADDRESS, checkLocalData.via1Address)
                putSerializable(VIA_2_ADDRESS, checkLocalData.via2Address)
                putSerializable(DESTINATION_ADDRESS, checkLocalData.destinationAddress)
                // The pickup date is sent as text formatted by DateUtility.formatCalendar. The
                // same date also drives isAsap below.
                putString(PICKUP_DATE, DateUtility.formatCalendar(checkLocalData.pickUpDate))
                putInt(VEHICLE_SPECIFICATION, checkLocalData.vehicleSpecification)
                // isAsap is not taken from the caller. It is true exactly when isInvalid rejects
                // the pickup date.
                putBoolean(IS_ASAP, isInvalid(checkLocalData.pickUpDate))
            }

            val builder = Tasks.Builder(GetBookingIsLocal::class.java)
                .setUrl(ApiEndpoints.getBookingIsLocal)
                .setBody(body)

            return builder.execute()
        }
    }
}
