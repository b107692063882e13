// Stand-in for Google Play services maps: com.google.android.gms.maps.model.LatLng, a point given
// by latitude and longitude in degrees. Parcelable like the real one, so it travels in Bundles.
package com.google.android.gms.maps.model

import android.os.Parcel
import android.os.Parcelable

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(source: Parcel) = LatLng(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}
