package app.utils

import android.location.Location
import app.extensions.isNullOrZero
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.AppAddress

/** The position as a Location, for distanceTo/bearingTo. */
fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

/** True for no address and for an address without a position. */
fun isNullAddress(address: AppAddress?): Boolean = address == null || address.latLng.isNullOrZero()

/** True when both positions are set and lie less than meters apart. */
fun isWithinMeters(a: LatLng?, b: LatLng?, meters: Int): Boolean =
    a != null && b != null && a.toLocation().distanceTo(b.toLocation()) < meters
