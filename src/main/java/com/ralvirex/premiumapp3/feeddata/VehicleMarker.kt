/*
 * Holds one vehicle's map position and identity as Gson reads it. Latitude and longitude are
 * exposed together as a LatLng that can be read or written as a pair.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The object which represents vehicle information
 */
class VehicleMarker : Serializable {

    @SerializedName("Latitude")
    var latitude: Double = 0.0

    @SerializedName("Longitude")
    var longitude: Double = 0.0

    @SerializedName("PlateNumber")
    var plateNumber: String? = null

    @SerializedName("Registration")
    var registration: String? = null

    @SerializedName("Speed")
    var speed: String? = null

    @SerializedName("UpdateTime")
    var updateTime: String? = null

    @SerializedName("Callsign")
    var vehicleCallSign: String? = null

    @SerializedName("VehicleCategory")
    var vehicleCategory: String? = null

    /**
     * This is non-null and reads 0 when the response has no heading.
     */
    @SerializedName("Heading")
    var vehicleHeading: Float = 0.toFloat()

    @SerializedName("VehicleType")
    var vehicleType: Int? = null

    @SerializedName("VendorId")
    var vehicleVendorId: String? = null

    val vehicleLatLng: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * Both coordinates are copied, so vehicleLatLng afterwards returns an equal position.
     */
    fun setVehicleLatLng(latLng: LatLng) {
        latitude = latLng.latitude
        longitude = latLng.longitude
    }

    /**
     * This writes the same field as the vehicleVendorId property.
     */
    fun setVendorId(vendorId: String?) {
        vehicleVendorId = vendorId
    }
}
