/*
 * Exercises the drawer entries that are neither the wallet nor the profile. Each test signs in a
 * new user with its own phone number, opens the drawer and taps a row. Results are read from the
 * server's user state, from the shown texts, and from the intents the app started. started reduces
 * those intents to "action data" strings, so a run of taps can be compared with one list.
 */
package com.ralvirex.premiumapp3.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.booking.SessionHandler
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The drawer's other entries: photo, sign out, About (with its licences), call us, minimum requirements. */
class DrawerEntriesTest : SignedInTest() {

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only what was started
     * since the last call; it is null if nothing was.
     */
    private fun started(): String? = shadowOf(app).nextStartedActivity?.let { "${it.action} ${it.data}" }

    @Test
    fun signingOutUnregistersThePushTokenAndShowsTheLandingPage() {
        signIn("sign.out@example.com", "07700907001")
        // Sign-in must have left at least one device on the server; otherwise the empty list after
        // sign-out would prove nothing.
        assertTrue(server.state.user("sign.out@example.com")!!.devices.isNotEmpty())
        openDrawer()
        tap(R.id.btnSignOut, 3000)
        // The exact list of landing-page texts shows that the signed-in screens are gone.
        assertEquals(listOf("Log in", "Forgotten email", "Forgotten password", "Sign up"), screen())
        assertFalse(SessionHandler.isSignedIn)
        assertTrue(server.state.user("sign.out@example.com")!!.devices.isEmpty())
    }

    @Test
    fun aPickedPhotoIsUploadedAndShownInTheDrawer() {
        signIn("photo@example.com", "07700907002")
        openDrawer()
        tap(R.id.userInfoImageBlank)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(app).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(app.filesDir, "photo.png")
        // Writes a 300×300 red PNG into the app's files directory, so the Uri handed back points
        // at a real, decodable image.
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file's Uri, as the picker would, to the request just read.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        frames(3000)
        assertTrue(server.state.user("photo@example.com")!!.image!!.isNotEmpty())
        // The photo container is shown while the blank placeholder is only made INVISIBLE, so it
        // keeps its place in the layout.
        assertEquals(View.VISIBLE, app.findViewById<View>(R.id.userInfoImageContainer).visibility)
        assertEquals(View.INVISIBLE, app.findViewById<View>(R.id.userInfoImageBlank).visibility)
    }

    @Test
    fun aboutShowsTheCompanyAndEachCardDoesItsOwnAction() {
        signIn("about@example.com", "07700907003")
        openDrawer()
        tap(R.id.aboutCompanyLayout)
        // Only the first two texts of the About screen are checked.
        assertEquals(listOf("Z Cars Oldham", "12 Union Street, Oldham OL1 1BE"), screen().take(2))
        // Each card is tapped with 300 ms of frames, and started is read right after. Each list
        // entry therefore holds only what that tap started, or null.
        val actions = listOf(R.id.phone, R.id.email, R.id.website, R.id.facebook, R.id.twitter, R.id.viewTos, R.id.viewPrivacyPolicy)
            .map { tap(it, 300); started() }
        assertEquals(listOf("android.intent.action.DIAL tel:0161 555 0100", "android.intent.action.SENDTO mailto:bookings@zcars-oldham.example",
            "android.intent.action.VIEW https://zcars-oldham.example", "android.intent.action.VIEW https://facebook.example/zcarsoldham",
            "android.intent.action.VIEW https://twitter.example/zcarsoldham", "android.intent.action.VIEW https://papp.taxiplatform.example/terms",
            "android.intent.action.VIEW https://papp.taxiplatform.example/privacy"), actions)
        tap(R.id.viewCredits)
        assertEquals("Open-source licences", screen()[0])
        // The licence row is found by its text inside the fragment container and clicked directly.
        shownView(app.findViewById(R.id.fragmentContainer), "ActionBarSherlock")!!.performClick()
        // Only the action and the http prefix are checked, not the whole link.
        assertTrue(started()!!.startsWith("android.intent.action.VIEW http"))
    }

    @Test
    fun callUsDialsAndMinimumRequirementsLoadsItsPage() {
        signIn("drawer.footer@example.com", "07700907004")
        openDrawer()
        tap(R.id.btnCallUs, 300)
        assertEquals("android.intent.action.DIAL tel:0161 555 0100", started())
        tap(R.id.minimumRequirements)
        // lastLoadedUrl is the URL the web view was last asked to load; its query carries the
        // language.
        val page = shadowOf(app.findViewById<WebView>(R.id.minRequirementsWebView)).lastLoadedUrl
        assertEquals("https://papp.taxiplatform.example/minimum-requirements?lang=en-US", page)
    }
}
