package common.geo

import android.location.Location
import app.extensions.isNullOrZero
import app.extensions.isSameLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import kotlin.math.abs

/**
 * Checks and conversions between map points (LatLng) and device positions (Location). A null
 * point or 0,0 counts as no position.
 */
object GeoUtils {

    @JvmStatic
    fun isNullLocation(latLng: LatLng?): Boolean = latLng.isNullOrZero()

    @JvmStatic
    fun isNullLocation(location: Location?): Boolean =
        location == null || (location.latitude == 0.0 && location.longitude == 0.0)

    @JvmStatic
    fun isSameLocation(a: LatLng?, b: LatLng?): Boolean = a.isSameLocation(b)

    @JvmStatic
    fun isSameLocation(a: Location?, b: Location?): Boolean =
        a != null && b != null && abs(a.latitude - b.latitude) < 1e-6 && abs(a.longitude - b.longitude) < 1e-6

    @JvmStatic
    fun toLatLng(location: Location?): LatLng? = location?.let { LatLng(it.latitude, it.longitude) }

    @JvmStatic
    fun toLocation(latLng: LatLng): Location = Location("").apply {
        latitude = latLng.latitude
        longitude = latLng.longitude
    }

    /** The distance in metres, or null when either point is missing. */
    @JvmStatic
    fun distanceBetween(a: LatLng?, b: LatLng?): Float? {
        if (a == null || b == null) return null
        val result = FloatArray(1)
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result)
        return result[0]
    }

    @JvmStatic
    fun isWithinMetres(a: LatLng?, b: LatLng?, metres: Int): Boolean =
        distanceBetween(a, b)?.let { it <= metres } ?: false

    /** The length of the bounds' diagonal in metres. */
    @JvmStatic
    fun diagonalMetres(bounds: LatLngBounds): Float = distanceBetween(bounds.southwest, bounds.northeast) ?: 0f

    /** Bounds with the same centre and a diagonal of the given length in metres. */
    @JvmStatic
    fun expandToMetres(bounds: LatLngBounds, metres: Int): LatLngBounds {
        val centre = LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, (bounds.southwest.longitude + bounds.northeast.longitude) / 2)
        return LatLngBounds(SphericalUtil.computeOffset(centre, metres / 2.0, 225.0), SphericalUtil.computeOffset(centre, metres / 2.0, 45.0))
    }
}
