/*
 * Exercises the landing page against a server that already holds an account, made by account()
 * through the server's Register call. The tests type into fields and click confirm buttons, then
 * read errors from the TitledMessage event the app posts, checked against string resources. type
 * fills either a CardViewEditText's inner edit text or a plain TextView, so one helper serves both
 * kinds of field.
 */
package com.ralvirex.premiumapp3.signup

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.events.TitledMessage
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.net.URL

/** The landing page: sign in, and the screens it opens for a forgotten password or e-mail. */
class LandingPageTest : AppTest() {

    @Test
    fun signInWithEmailAndPassword() {
        account("Lana Land", "lana@example.com", "07700900201")
        val app = startApp()
        type(app, R.id.landingEmail, "lana@example.com")
        // With only an e-mail typed, the confirm button stays disabled.
        assertFalse(app.findViewById<View>(R.id.landingPageConfirm).isEnabled)
        // A wrong password for a known e-mail gives the e-mail/password error; the e-mail typed
        // after it has no @ and gives the e-mail error instead.
        type(app, R.id.landingPassword, "Wrong123!")
        app.findViewById<View>(R.id.landingPageConfirm).performClick()
        assertEquals(app.getString(R.string.error_email_password), events.await(TitledMessage::class.java).title)
        type(app, R.id.landingEmail, "lana.example.com")
        app.findViewById<View>(R.id.landingPageConfirm).performClick()
        assertEquals(app.getString(R.string.error_email), events.await(TitledMessage::class.java).title)
        type(app, R.id.landingEmail, "lana@example.com")
        type(app, R.id.landingPassword, "Secret123!")
        app.findViewById<View>(R.id.landingPageConfirm).performClick()
        run(2000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
    }

    @Test
    fun forgottenPasswordSendsTheResetEmail() {
        account("Pia Pass", "pia@example.com", "07700900202")
        val app = startApp()
        // An unknown e-mail in the landing field gives the no-account message, and the forgot
        // screen then takes the real e-mail.
        type(app, R.id.landingEmail, "nobody@example.com")
        app.findViewById<View>(R.id.forgottenPassword).performClick()
        assertEquals(app.getString(R.string.password_reset_no_account), events.await(TitledMessage::class.java).title)
        type(app, R.id.forgotEmail, "pia@example.com")
        app.findViewById<View>(R.id.forgotPasswordConfirm).performClick()
        run(1500)
        // The sent screen shows the resource formatted with the submitted e-mail.
        assertEquals(app.getString(R.string.forgot_password_confirmed_description, "pia@example.com"),
            app.findViewById<TextView>(R.id.sentResetDescription).text.toString())
    }

    @Test
    fun forgottenEmailIsShownAfterTheTelephoneCode() {
        account("Fay Mail", "fay@example.com", "07700900203")
        val app = startApp()
        // The forgotten e-mail is shown only after the telephone number and the code the server
        // issued for it.
        app.findViewById<View>(R.id.forgottenEmail).performClick()
        run(500)
        type(app, R.id.telephone, "07700900203")
        app.findViewById<View>(R.id.telephoneConfirm).performClick()
        run(1500)
        // validationCode gives null if no code was sent for that number, and the !! then fails the
        // test.
        type(app, R.id.validationCode, server.validationCode("07700900203")!!)
        app.findViewById<View>(R.id.validationCodeConfirm).performClick()
        run(1500)
        assertEquals("fay@example.com", app.findViewById<TextView>(R.id.forgotEmailDisplayEmail).text.toString())
    }
}

/** An account made on the server, as if signed up on another device. */
internal fun account(name: String, email: String, telephone: String) =
    URL("${AppTest.server.baseUrl}/TaxiProApi.svc/Register?fullName=${name.replace(' ', '+')}&email=$email&clearPassword=Secret123!&phoneNo=$telephone").readText()

/**
 * Any view that is not a CardViewEditText must be a TextView, or the cast throws; a missing id
 * throws too.
 */
internal fun type(activity: Activity, id: Int, text: String) = when (val v = activity.findViewById<View>(id)) {
    is CardViewEditText -> v.editText.setText(text)
    else -> (v as TextView).text = text
}
