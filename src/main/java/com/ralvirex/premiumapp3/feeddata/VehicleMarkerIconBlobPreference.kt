/*
 * Stores a bare path and, on read, appends a zip file name picked from the screen density. Callers
 * get the size that suits the device, while writes keep the value unchanged.
 */
package com.ralvirex.premiumapp3.feeddata

import android.util.DisplayMetrics
import com.ralvirex.premiumapp3.ApplicationInstance

class VehicleMarkerIconBlobPreference : BlobPreference() {

    private var storedValue: String? = null

    /**
     * A null stored value returns null without looking up the density.
     */
    override var value: String?
        get() = storedValue?.let { it + density }
        set(value) {
            storedValue = value
        }

    private val density: String
        get() {
            val context = ApplicationInstance.context
            val dm = context.getResources().getDisplayMetrics()
            val density = dm.densityDpi
            // Each branch tests the upper bound of its bucket: densityDpi 240 is not below
            // DENSITY_HIGH but is below DENSITY_XHIGH, so it gets "/96.zip".
            return if (density < DisplayMetrics.DENSITY_MEDIUM) "/48.zip"
            else if (density < DisplayMetrics.DENSITY_HIGH) "/72.zip"
            else if (density < DisplayMetrics.DENSITY_XHIGH) "/96.zip"
            else if (density < DisplayMetrics.DENSITY_XXHIGH) "/144.zip"
            else "/192.zip"
        }
}
