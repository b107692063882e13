// Stand-in for the taxi platform API (see ApiServer.kt): the geometry the stand-in server computes
// its distances, routes (Google encoded polylines), headings and journey times with.
package taxiplatform

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

internal data class P(val lat: Double, val lng: Double)

internal object Geo {
    /** Average road speed in m/s (30 km/h) and the road-to-straight-line distance ratio. */
    const val SPEED = 8.33
    const val DETOUR = 1.25

    private fun rad(d: Double) = Math.toRadians(d)

    fun dist(a: P, b: P): Double {
        val dLat = rad(b.lat - a.lat)
        val dLng = rad(b.lng - a.lng)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(rad(a.lat)) * cos(rad(b.lat)) * sin(dLng / 2) * sin(dLng / 2)
        return 6371000.0 * 2 * atan2(sqrt(h), sqrt(1 - h))
    }

    fun bearing(a: P, b: P): Double {
        val y = sin(rad(b.lng - a.lng)) * cos(rad(b.lat))
        val x = cos(rad(a.lat)) * sin(rad(b.lat)) - sin(rad(a.lat)) * cos(rad(b.lat)) * cos(rad(b.lng - a.lng))
        return (Math.toDegrees(atan2(y, x)) + 360) % 360
    }

    fun offset(p: P, metres: Double, bearingDeg: Double) = P(
        p.lat + metres * cos(rad(bearingDeg)) / 111320.0,
        p.lng + metres * sin(rad(bearingDeg)) / (111320.0 * cos(rad(p.lat)))
    )

    fun length(points: List<P>) = points.zipWithNext { a, b -> dist(a, b) }.sum()

    /** Road distance in metres and driving time in seconds along the given stops. */
    fun roadMetres(points: List<P>) = length(points) * DETOUR
    fun seconds(points: List<P>) = (roadMetres(points) / SPEED).roundToLong()

    /** The stops with points added every `step` metres or so along each straight leg. */
    fun path(points: List<P>, step: Double = 100.0): List<P> {
        if (points.size < 2) return points
        val out = mutableListOf(points[0])
        for ((a, b) in points.zipWithNext()) {
            val n = maxOf(1, (dist(a, b) / step).toInt())
            for (i in 1..n) out += P(a.lat + (b.lat - a.lat) * i / n, a.lng + (b.lng - a.lng) * i / n)
        }
        return out
    }

    /** The point `metres` along the stops and the heading there. */
    fun along(points: List<P>, metres: Double): Pair<P, Double> {
        var left = metres
        for ((a, b) in points.zipWithNext()) {
            val d = dist(a, b)
            if (left <= d && d > 0) return P(a.lat + (b.lat - a.lat) * left / d, a.lng + (b.lng - a.lng) * left / d) to bearing(a, b)
            left -= d
        }
        val last = points.last()
        return last to if (points.size > 1) bearing(points[points.size - 2], last) else 0.0
    }

    /** Google encoded polyline (precision 1e5). */
    fun encode(points: List<P>): String {
        val sb = StringBuilder()
        var pLat = 0L
        var pLng = 0L
        for (p in points) {
            val lat = Math.round(p.lat * 1e5)
            val lng = Math.round(p.lng * 1e5)
            for (d in longArrayOf(lat - pLat, lng - pLng)) {
                var v = if (d < 0) (d shl 1).inv() else d shl 1
                while (v >= 0x20) {
                    sb.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                    v = v shr 5
                }
                sb.append((v + 63).toInt().toChar())
            }
            pLat = lat
            pLng = lng
        }
        return sb.toString()
    }

    /** "lat,lng" (spaces allowed) as a point, or null. */
    fun parse(s: String?): P? {
        val parts = s?.split(',')?.map { it.trim().toDoubleOrNull() } ?: return null
        return if (parts.size == 2 && parts[0] != null && parts[1] != null) P(parts[0]!!, parts[1]!!) else null
    }
}
