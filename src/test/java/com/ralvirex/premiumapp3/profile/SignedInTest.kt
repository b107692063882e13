package com.ralvirex.premiumapp3.profile

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.booking.AppPreferences2
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.zcars.oldham.R

/** Starts the app signed in as a newly registered user; the screens are then driven from the drawer. */
abstract class SignedInTest : AppTest() {
    lateinit var app: MainActivity

    fun signIn(email: String, phone: String) {
        AppPreferences2.autoLoginToken = register(email, phone)
        app = startApp()
        events.await(GetMyProfile::class.java)
        run(1000)
    }

    /** The open drawer, as the user's swipe leaves it. */
    fun openDrawer() {
        app.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        frames(300)
    }

    /** Runs the looper and the drawer's slide as the display's frames would. */
    fun frames(ms: Long) = repeat((ms / 100).toInt()) {
        run(100)
        app.findViewById<DrawerLayout>(R.id.drawerLayout).computeScroll()
    }

    fun tap(id: Int, ms: Long = 1500) {
        app.findViewById<View>(R.id.coordinatorLayout).findViewById<View>(id).performClick()
        frames(ms)
    }

    fun type(id: Int, text: String) = app.findViewById<CardViewEditText>(id).editText.setText(text)

    /**
     * Signed in at Oldham town hall with location granted, the drop-off chosen from the address
     * screen's suggestions: the booking sheet shows its quote.
     */
    fun toBookingSheet(email: String, phone: String, dropOff: String = "Oldham Mumps Metrolink,") {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        com.google.android.gms.location.FusedLocationProviderClient.devicePosition = android.location.Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        signIn(email, phone)
        // The device's window hands its insets to the screen; Robolectric's hands none.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(app.findViewById(R.id.coordinatorLayout), androidx.core.view.WindowInsetsCompat.Builder().build())
        frames(3000)
        val home = app.supportFragmentManager.findFragmentByTag("CurrentLocationFragment")!!
        (home as View.OnClickListener).onClick(home.requireView())
        frames(1500)
        press(dropOff)
    }

    /**
     * Presses the shown view with this text (with prefix, the first whose text starts so), or the
     * nearest parent that takes clicks, then runs the frames.
     */
    fun press(text: String, ms: Long = 3000, prefix: Boolean = false) {
        var v: View = find(app.findViewById(R.id.fragmentContainer), text, prefix) ?: error("no \"$text\" in ${screen()}")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        frames(ms)
    }

    fun find(root: View, text: String, prefix: Boolean): View? = when {
        !root.isShown -> null
        root is android.widget.TextView && (root.text.toString() == text || prefix && root.text.startsWith(text)) -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text, prefix) }
        else -> null
    }

    fun screen(): List<String> = shownTexts(app.findViewById(R.id.fragmentContainer))

    fun toast(): List<String> = shownTexts(app.findViewById(R.id.toast))
}
