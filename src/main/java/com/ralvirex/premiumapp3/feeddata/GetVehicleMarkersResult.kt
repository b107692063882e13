/*
 * Vehicle-markers response in which "Content" wraps a nullable list of VehicleMarker read from the
 * "VehicleMarkers" key.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetVehicleMarkersResult : BaseResult() {

    class VehicleMarkersContent : Serializable {
        @JvmField
        @SerializedName("VehicleMarkers")
        var vehicleMarkers: List<VehicleMarker>? = null
    }

    @SerializedName("Content")
    lateinit var content: VehicleMarkersContent

    /**
     * Check this before reading content: a reply without "Content" leaves the lateinit field
     * unset, and reading it then throws.
     */
    val isContentInitialised: Boolean
        get() = ::content.isInitialized
}
