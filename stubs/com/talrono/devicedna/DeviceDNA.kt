// Stand-in for the DeviceDNA device-fingerprint SDK (com.talrono.devicedna) that Judo payments
// send with a booking: a fingerprint of this device made from its build and Android id, under
// "key" (the fingerprint's kind) and "value" (the fingerprint, Base64).
package com.talrono.devicedna

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64

class DeviceDNA(private val context: Context) {
    val deviceDNA: Map<String, String>
        get() {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val print = "${Build.MANUFACTURER}|${Build.MODEL}|${Build.VERSION.RELEASE}|$id"
            return mapOf("key" to "device-fingerprint", "value" to Base64.encodeToString(print.toByteArray(), Base64.NO_WRAP))
        }
}
