package com.ralvirex.premiumapp3

import android.Manifest
import android.location.Location
import app.booking.AppPreferences2
import com.google.android.gms.location.FusedLocationProviderClient
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.utils.Utility
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command (`mvn -B -ntp test -Dtest=AppStart`) starts the app as
 * Android does (ApplicationInstance, then MainActivity from the manifest) with the API stand-in
 * running, lets it run for a few seconds and prints the texts on the screen. With
 * `-Dapp.user=<e-mail>` it first makes that account through the stand-in and starts signed in,
 * the device in Oldham with location allowed. Surefire leaves it out of the normal test run.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        System.getProperty("app.user")?.let { email ->
            Register.perform("App User", email, "Secret123!", Utility.getMD5String("Secret123!"), "07700900123", "GB", "")
            AppPreferences2.autoLoginToken = events.await(Register::class.java).payload!!.token!!
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        }
        val activity = startApp(6000)
        println("Screen of ${activity.javaClass.simpleName}:")
        shownTexts(activity.window.decorView).forEach(::println)
    }
}
