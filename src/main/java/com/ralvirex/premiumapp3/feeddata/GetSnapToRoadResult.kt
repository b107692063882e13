/*
 * Maps a snap-to-road result's location field onto a map LatLng point.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng

import com.google.gson.annotations.SerializedName

class GetSnapToRoadResult {

    @SerializedName("location")
    lateinit var point: LatLng
}
