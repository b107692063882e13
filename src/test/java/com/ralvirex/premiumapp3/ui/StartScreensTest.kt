/*
 * Starts MainActivity under different sign-in, server and Play services conditions, and checks the
 * screen and UIState it reaches. back restores the server's version and enabled flags, the Play
 * services status and the device position after each test, since all of them are shared. The home
 * test follows start-up through the location fix, the map's vehicle markers and the drawer. The
 * Play services tests set the availability status before start, then either start again or return
 * the prompt's result.
 */
package com.ralvirex.premiumapp3.ui

import android.Manifest
import android.location.Location
import android.widget.Button
import app.booking.AppPreferences2
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screens MainActivity shows for each state, as the manifest starts it. */
class StartScreensTest : AppTest() {

    @After
    fun back() {
        server.minAppVersion = "0"
        server.appEnabled = true
        GoogleApiAvailability.getInstance().status = 0
        FusedLocationProviderClient.devicePosition = null
    }

    @Test
    fun signedInTheHomeScreenShowsOverTheMapWithTaxisNearThePosition() {
        AppPreferences2.autoLoginToken = register("home@example.com")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        // 6000 ms lets sign-in, the location fix and the home fragments settle.
        val activity = startApp(6000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
        assertTrue(PresentationController.findFragmentByTag<androidx.fragment.app.Fragment>("CurrentLocationFragment") != null)
        // The controller's last position must equal the device position set above.
        assertEquals(LatLng(53.5409, -2.1114), LocationController.getLastLatLng())
        val mapFragment = activity.supportFragmentManager.findFragmentByTag("MapViewFragment") as MapViewFragment
        // The map asks for the taxis around it at once, and again every 30 s.
        events.await(app.events.VehicleMarkers::class.java, 40_000)
        run(200)
        assertTrue(mapFragment.map!!.markers.isNotEmpty())
        // The pickup text the app shows for the device position.
        assertTrue("Parliament Square, Oldham OL1 1PL" in shownTexts(activity.window.decorView))

        // The navigation button opens the drawer with the user's name and the menu.
        val drawer = activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<android.view.View>(R.id.navigationFab).performClick()
        // The drawer opens by animation; running 100 ms and then computeScroll 15 times lets it
        // reach its open position before its texts are read.
        repeat(15) { run(100); drawer.computeScroll() }
        val menu = shownTexts(activity.findViewById(R.id.drawerFragment))
        // The menu's texts are the failure message, so a miss shows what was on screen.
        assertTrue(menu.toString(), "Sam Start" in menu && "Wallet" in menu)
    }

    @Test
    fun missingPlayServicesAskForThemAndTheNextStartGoesOn() {
        AppPreferences2.autoLoginToken = register("play@example.com")
        // With this status, start-up stops at UPDATE_GOOGLE with a dialog; once the status is back
        // to 0, a second start reaches MAIN.
        GoogleApiAvailability.getInstance().status = 2
        startApp(2000)
        assertEquals(UIState.UPDATE_GOOGLE, ServiceController.currentState)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        GoogleApiAvailability.getInstance().status = 0
        startApp(2000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
    }

    @Test
    fun playServicesMadeAvailableFromThePromptLetTheAppGoOn() {
        AppPreferences2.autoLoginToken = register("playresult@example.com")
        GoogleApiAvailability.getInstance().status = 18
        val activity = startApp(2000)
        assertEquals(UIState.UPDATE_GOOGLE, ServiceController.currentState)
        // Play services are updated from the prompt, whose result comes back as request 9000.
        GoogleApiAvailability.getInstance().status = 0
        // The result is delivered after the status is back to 0, so handling it lets the app go on
        // to MAIN without a new start.
        shadowOf(activity).callOnActivityResult(9000, android.app.Activity.RESULT_OK, null)
        run(1000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
    }

    @Test
    fun anOutdatedAppShowsTheUpdateScreen() {
        AppPreferences2.autoLoginToken = register("update@example.com")
        server.minAppVersion = "99"
        val activity = startApp(2000)
        assertTrue("Update" in shownTexts(activity.window.decorView))
        // The !! fails the test if the update fragment was never added.
        assertTrue(PresentationController.findFragmentByTag<androidx.fragment.app.Fragment>("VersionUpdateFragment")!!.isVisible)
    }

    @Test
    fun aDisabledAppShowsItsScreenWhoseCloseButtonEndsTheApp() {
        server.appEnabled = false
        // 5500 ms covers the five-second wait before the service starter shows the disabled
        // screen.
        val activity = startApp(5500)
        activity.findViewById<Button>(R.id.appNotEnabledClose).performClick()
        run(500)
        // isFinishing shows that the close button finished the activity.
        assertTrue(activity.isFinishing)
    }
}
