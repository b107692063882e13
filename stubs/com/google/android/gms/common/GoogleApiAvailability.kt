// Stand-in for Google Play services availability: com.google.android.gms.common.GoogleApiAvailability
// and ConnectionResult. Reports Play services as available unless a run or test sets another status.
package com.google.android.gms.common

import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
}

class GoogleApiAvailability private constructor() {
    /** The status every check reports; a test may set another ConnectionResult code. */
    var status = ConnectionResult.SUCCESS

    fun isGooglePlayServicesAvailable(context: Context): Int = status

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
