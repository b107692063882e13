/*
 * Wraps a VehicleDetails parsed from "Content". Every getter reads through content, so each throws
 * unless isContentInitialised returns true first.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class GetCarDetailsResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content : VehicleDetails

    fun getETAMinutes() : Long? {

        // Whole minutes by integer division, so 150 seconds gives 2; a null ETA passes through as
        // null.
        return content.etaSeconds?.div(60)

    }

    fun getVehicleHeading() : Float? {

        return content.vehicleHeading

    }

    fun getVehicleLatLng() : LatLng? {

        return content.vehicleLatLng

    }

    fun getVehicleCallSign() : String?{

        return content.vehicleCallSign

    }

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }
}
