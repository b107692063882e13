package app.extensions

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.cos
import kotlin.math.max

/**
 * The bounds grown around their centre so that each side spans at least minMeters; bounds that are
 * already as large are returned as they are.
 */
fun LatLngBounds.expandTo(minMeters: Int): LatLngBounds {
    val centreLat = (southwest.latitude + northeast.latitude) / 2
    val centreLng = (southwest.longitude + northeast.longitude) / 2
    val halfLat = max((northeast.latitude - southwest.latitude) / 2, minMeters / 2 / 111_320.0)
    val metresPerLngDegree = 111_320.0 * cos(Math.toRadians(centreLat))
    val halfLng = max((northeast.longitude - southwest.longitude) / 2, minMeters / 2 / metresPerLngDegree)
    return LatLngBounds.builder()
        .include(LatLng(centreLat - halfLat, centreLng - halfLng))
        .include(LatLng(centreLat + halfLat, centreLng + halfLng))
        .build()
}
