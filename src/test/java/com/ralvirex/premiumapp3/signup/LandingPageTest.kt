package com.ralvirex.premiumapp3.signup

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.events.TitledMessage
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The landing page: sign in, and the screens it opens for a forgotten password or e-mail. */
class LandingPageTest : AppTest() {

    @Test
    fun signInWithEmailAndPassword() {
        Register.perform("Lana Land", "lana@example.com", "Secret123!", Utility.getMD5String("Secret123!"), "07700900201", "1", "")
        events.await(Register::class.java)
        val app = startApp()
        type(app, R.id.landingEmail, "lana@example.com")
        assertFalse(app.findViewById<View>(R.id.landingPageConfirm).isEnabled)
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
}

internal fun type(activity: Activity, id: Int, text: String) = when (val v = activity.findViewById<View>(id)) {
    is CardViewEditText -> v.editText.setText(text)
    else -> (v as TextView).text = text
}
