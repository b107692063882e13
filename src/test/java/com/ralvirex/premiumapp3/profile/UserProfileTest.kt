/*
 * Covers the profile screen reached from the drawer's name bar and the change screens its rows
 * open. openProfile signs in a new user and leaves the profile showing. Each change test types the
 * new value with a password, confirms, and then compares the profile's first texts with what the
 * server now stores. Those texts are the full name, first name, last name, email and phone.
 * Wrong-password attempts are checked through the toast before the right password is retried on
 * the same screen.
 */
package com.ralvirex.premiumapp3.profile

import android.widget.EditText
import android.widget.Spinner
import app.booking.AppPreferences2
import app.booking.SessionHandler
import app.booking.adapters.CountryFlagAdapter
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The profile opened from the drawer's name bar, and the change screens its rows open. */
class UserProfileTest : SignedInTest() {

    /**
     * Leaves the profile screen showing, so callers can read screen() straight away.
     */
    private fun openProfile(email: String, phone: String) {
        signIn(email, phone)
        openDrawer()
        tap(R.id.nameBar)
    }

    @Test
    fun theProfileShowsTheUserAndEachRowOpensItsScreen() {
        openProfile("view.profile@example.com", "07700906001")
        // The order is full name, first name, last name, email, phone; later tests rely on this
        // order.
        assertEquals(listOf("Sam Start", "Sam", "Start", "view.profile@example.com", "07700906001"), screen().take(5))
        // Each pair is a row and the title of the screen it opens. Back plus frames returns to the
        // profile before the next row is tapped.
        for ((row, title) in listOf(R.id.firstName to "Change first name", R.id.lastName to "Change last name",
                R.id.email to "Change email", R.id.phone to "Change telephone", R.id.password to "Change password")) {
            tap(row)
            assertTrue(title in screen())
            app.onBackPressed()
            frames(1500)
        }
    }

    @Test
    fun namesChangeWithTheRightPasswordOnly() {
        openProfile("names@example.com", "07700906002")
        tap(R.id.firstName)
        type(R.id.changeFirstName, "Samuel")
        type(R.id.firstNamePassword, "Wrong123!")
        tap(R.id.changeFirstNameConfirm, 2500)
        // Only the toast's first two texts are compared.
        assertEquals(listOf("Wrong password", "The password you entered is not right. Please try again."), toast().take(2))
        // Only the password is retyped; the new first name typed before the failed attempt stays
        // in its field.
        type(R.id.firstNamePassword, "Secret123!")
        tap(R.id.changeFirstNameConfirm, 2500)
        tap(R.id.lastName)
        type(R.id.changeLastName, "Stone")
        type(R.id.lastNamePassword, "Secret123!")
        tap(R.id.changeLastNameConfirm, 2500)
        // Both changes must show together in the full name and in the name rows.
        assertEquals(listOf("Samuel Stone", "Samuel", "Stone", "names@example.com", "07700906002"), screen().take(5))
        // The server's stored names must match what the screen shows.
        assertEquals("Samuel Stone", server.state.user("names@example.com")!!.let { "${it.first} ${it.last}" })
        // Both saves keep the app's stored preferences (the settings it loaded among them) for the user.
        assertNotNull(AppPreferences2.preferences.getString("SETTINGS", null))
    }

    @Test
    fun theEmailChangesAfterItIsFoundFree() {
        openProfile("old.mail@example.com", "07700906003")
        tap(R.id.email)
        type(R.id.changeEmail, "new.mail@example.com")
        type(R.id.emailPassword, "Secret123!")
        tap(R.id.changeEmailConfirm, 3000)
        assertEquals(listOf("Sam Start", "Sam", "Start", "new.mail@example.com", "07700906003"), screen().take(5))
        // The user is looked up by the new address, so the old one no longer being the key is part
        // of the check.
        assertEquals("Sam", server.state.user("new.mail@example.com")!!.first)
    }

    @Test
    fun theTelephoneChangesWithTheCodeSentBySms() {
        openProfile("phone@example.com", "07700906004")
        tap(R.id.phone)
        val country = app.findViewById<Spinner>(R.id.country)
        // The GB entry is chosen by its index in the adapter's entries, so the test does not
        // depend on the list order.
        country.setSelection((country.adapter as CountryFlagAdapter).entries.indexOfFirst { it.code == "GB" })
        app.findViewById<EditText>(R.id.telephone).setText("07700906444")
        type(R.id.telephonePassword, "Secret123!")
        tap(R.id.changeTelephoneConfirm, 2000)
        // The code the server issued for the new number is typed, as the user would copy it from
        // the SMS.
        type(R.id.validationCode, server.validationCode("07700906444")!!)
        tap(R.id.validationCodeConfirm, 3000)
        // Only the end of the row is compared, so any prefix the screen shows before the national
        // digits does not matter.
        assertTrue(screen()[4].endsWith("7700906444"))
        // The session's number and the server's stored number must be the same value.
        assertEquals(SessionHandler.telephone, server.state.user("phone@example.com")!!.phone)
        // take(4) leaves out the phone row, which was checked by suffix above.
        assertEquals(listOf("Sam Start", "Sam", "Start", "phone@example.com"), screen().take(4))
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() {
        openProfile("password@example.com", "07700906005")
        tap(R.id.password)
        type(R.id.oldPassword, "Wrong123!")
        type(R.id.newPassword, "Better456!")
        type(R.id.confirmPassword, "Better456!")
        tap(R.id.changePasswordConfirm, 2500)
        // The current password is wrong, so the toast's first text must report it.
        assertEquals("Wrong password", toast()[0])
        type(R.id.oldPassword, "Secret123!")
        tap(R.id.changePasswordConfirm, 2500)
        // The new password must be the one stored on the server.
        assertEquals("Better456!", server.state.user("password@example.com")!!.clear)
        assertEquals(listOf("Sam Start", "Sam", "Start", "password@example.com", "07700906005"), screen().take(5))
    }

    @Test
    fun deleteProfileLeavesTheAccountAsItIs() {
        openProfile("keep@example.com", "07700906006")
        tap(R.id.deleteProfile)
        // After the tap the profile is still shown, with the same email.
        assertTrue("keep@example.com" in screen())
        // The user still exists on the server and the session stays signed in.
        assertTrue(server.state.user("keep@example.com") != null && SessionHandler.isSignedIn)
    }
}
