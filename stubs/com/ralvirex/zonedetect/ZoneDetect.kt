// Stand-in for ZoneDetect, the time-zone-by-position lookup library the app carries under its own
// package name. The real library reads a compiled boundary database; this one reads the text table
// the app ships as R.raw.timezone_db: one zone a line, "<zone id> <south> <west> <north> <east>" in
// degrees. It answers the first zone whose box holds the point, or null.
package com.ralvirex.zonedetect

import java.io.File

class ZoneDetect(path: String) {
    private val zones = File(path).readLines().mapNotNull { line ->
        line.trim().split(Regex("\\s+")).takeIf { it.size == 5 }?.let { it[0] to it.drop(1).map(String::toDouble) }
    }

    fun timeZoneLookup(latitude: Double, longitude: Double): String? =
        zones.firstOrNull { (_, box) -> latitude in box[0]..box[2] && longitude in box[1]..box[3] }?.first
}
