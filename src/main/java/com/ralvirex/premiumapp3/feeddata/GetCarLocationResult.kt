/*
 * Gson fills the nested Content from "Content", and the outer getters convert it, turning seconds
 * into whole minutes and two coordinates into a LatLng. Content's numeric fields start at zero, so
 * absent keys read as 0 rather than null. Reading content or any getter throws until
 * isContentInitialised is true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// returns car eta and location
class GetCarLocationResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    /**
     * Integer division truncates, so 119 seconds gives 1 minute and anything under 60 gives 0.
     */
    val eTAMinutes: Long
        get() = content.etaSeconds / 60

    val vehicleHeading: Float
        get() = content.heading

    val vehicleLatLng: LatLng
        get() = content.latLng

    val vehicleCallSign: String?
        get() = content.vehicleCallSign

    fun isContentInitialised(): Boolean {
        return ::content.isInitialized
    }


    class Content : Serializable {
        @SerializedName("EtaSeconds")
        var etaSeconds: Long = 0

        @SerializedName("Distance")
        var distance: Float = 0.toFloat()

        @SerializedName("LocationLatitude")
        var vehicleLatitude: Double = 0.0
        @SerializedName("LocationLongitude")
        var vehicleLongitude: Double = 0.0

        @SerializedName("Heading")
        var heading: Float = 0.toFloat()

        @SerializedName("Speed")
        var speed: Double = 0.0

        @SerializedName("VehicleCallSign")
        var vehicleCallSign: String? = null

        @SerializedName("LocationDateTime")
        var locationDateTime: String? = null

        /**
         * Builds a new LatLng on each read from the two stored coordinates.
         */
        val latLng: LatLng
            get() = LatLng(vehicleLatitude, vehicleLongitude)
    }
}
