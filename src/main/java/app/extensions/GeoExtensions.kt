package app.extensions

import android.location.Address
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs

/**
 * The address lines in order, trimmed, leaving out null and blank ones.
 */
fun Address.getAddressLines(): List<String> =
    (0..maxAddressLineIndex).mapNotNull { getAddressLine(it)?.trim() }.filter { it.isNotEmpty() }

/**
 * True for null and for 0,0, the position of an address with no coordinates.
 */
fun LatLng?.isNullOrZero(): Boolean = this == null || (latitude == 0.0 && longitude == 0.0)

/**
 * True when both are set and agree to the 6 decimal places coordinates are sent with.
 */
fun LatLng?.isSameLocation(other: LatLng?): Boolean =
    this != null && other != null && abs(latitude - other.latitude) < 1e-6 && abs(longitude - other.longitude) < 1e-6

/**
 * The point as a Location (provider ""), for distanceTo and bearingTo.
 */
fun LatLng.toLocation(): Location = Location("").also { it.latitude = latitude; it.longitude = longitude }
