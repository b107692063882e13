/*
 * Starts the app under different saved sessions and server settings, and checks which UIState
 * ServiceController lands in. A saved token signs in through GetMyProfile, and a saved username
 * with a hashed password signs in through Login. No saved session stops at the landing page. The
 * server's minAppVersion and appEnabled drive the update and disabled states. serverBack restores
 * both settings after each test.
 */
package com.ralvirex.premiumapp3.services

import app.booking.AppPreferences2
import app.booking.SessionHandler
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.utils.Utility
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's start: a saved session signs in by itself, and the server's answers set the UI state. */
class SessionStartTest : AppTest() {

    @After
    fun serverBack() {
        server.minAppVersion = "0"
        server.appEnabled = true
    }

    @Test
    fun withoutASavedSessionTheLandingPageShows() {
        val activity = startApp()
        assertEquals(UIState.REGISTRATION_OR_LOGIN, ServiceController.currentState)
        assertTrue("Log in" in shownTexts(activity.window.decorView))
    }

    @Test
    fun aSavedTokenSignsInWithGetMyProfile() {
        // register returns a token, and saving it before start lets the app sign in without
        // credentials.
        AppPreferences2.autoLoginToken = register("token.start@example.com")
        startApp()
        events.await(GetMyProfile::class.java)
        // The 1000 ms after the profile answer lets the state move on to MAIN.
        run(1000)
        assertEquals("token.start@example.com", SessionHandler.userProfile!!.userName)
        assertEquals(UIState.MAIN, ServiceController.currentState)
    }

    @Test
    fun savedCredentialsSignInWithLogin() {
        register("saved.start@example.com")
        // The token is emptied so that only the saved credentials can sign in; the password is
        // stored as its MD5 hash.
        AppPreferences2.autoLoginToken = ""
        AppPreferences2.autoLoginPreferences.edit().putString("AUTOLOGIN_USERNAME_KEY", "saved.start@example.com")
            .putString("AUTOLOGIN_PASSWORD_KEY", Utility.getMD5String("Secret123!")).apply()
        startApp()
        events.await(Login::class.java)
        run(1000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
        // A successful Login stores a new token.
        assertTrue(AppPreferences2.autoLoginToken.isNotEmpty())
    }

    @Test
    fun anOutdatedVersionAsksForTheUpdate() {
        AppPreferences2.autoLoginToken = register("old.start@example.com")
        // A minimum version of 99 is above the app's own, so start-up stops at UPDATE_REQUIRED.
        server.minAppVersion = "99"
        startApp()
        assertEquals(UIState.UPDATE_REQUIRED, ServiceController.currentState)
    }

    @Test
    fun aDisabledAppSaysSo() {
        server.appEnabled = false
        // The app shows its state once the service starter runs, five seconds after the start.
        startApp(5500)
        assertEquals(UIState.APP_NOT_ENABLED, ServiceController.currentState)
    }
}
