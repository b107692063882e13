// Stand-in for Google Play services availability: com.google.android.gms.common.GoogleApiAvailability
// and ConnectionResult. Reports Play services as available unless a run or test sets another status.
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
}

class GoogleApiAvailability private constructor() {
    /** The status every check reports; a test may set another ConnectionResult code. */
    var status = ConnectionResult.SUCCESS

    fun isGooglePlayServicesAvailable(context: Context): Int = status

    /** A plain notice in place of Play services' own error dialog; null when there is no error. */
    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog? =
        if (errorCode == ConnectionResult.SUCCESS) null
        else AlertDialog.Builder(activity).setMessage("Google Play services is not available ($errorCode)").create()

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
