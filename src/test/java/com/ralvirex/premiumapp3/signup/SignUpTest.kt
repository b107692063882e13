/*
 * Walks sign-up from the landing page to MAIN, and checks the dial-code list after a second start.
 * Each step types into fields and uses click, which asserts that the control is enabled before
 * clicking and then runs the app, so a disabled button fails at the step that needs it. The SMS
 * code arrives through SmsRetriever's consent flow, the terms link starts a view intent, and the
 * photo comes back as an activity result. Afterwards the server is asked for the uploaded image,
 * and a fresh Login checks the new password.
 */
package com.ralvirex.premiumapp3.signup

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.booking.AppPreferences2
import app.booking.SessionHandler
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Sign-up from the landing page: telephone, code, name, credentials, terms, photo, then home. */
class SignUpTest : AppTest() {

    @Test
    fun signUpWithTelephoneCodeNameCredentialsTermsAndPhoto() {
        val app = startApp()
        click(app, R.id.signUp)
        type(app, R.id.telephone, "07700900301")
        click(app, R.id.telephoneConfirm)
        // The SMS comes through Play services' user consent (the sender holds its permission), which fills in the code.
        shadowOf(app.application).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // The message carries the code the server issued for this number.
        SmsRetriever.deliver(app, "Your PIN is " + server.validationCode("07700900301"))
        run(300)
        // The consent activity is answered with RESULT_OK, with its own intent as the result data.
        val consent = shadowOf(app).nextStartedActivityForResult.intent
        shadowOf(app).receiveResult(consent, Activity.RESULT_OK, consent)
        run(1500)
        type(app, R.id.nameFirstName, "Nia")
        type(app, R.id.nameLastName, "Newman")
        click(app, R.id.nameConfirm)
        type(app, R.id.credentialsEmail, "nia@example.com")
        // IME_ACTION_NEXT moves on as the keyboard's next key does; the 1500 ms lets whatever it
        // starts finish before the password is typed.
        app.findViewById<CardViewEditText>(R.id.credentialsEmail).editText.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        run(1500)
        type(app, R.id.credentialsPassword, "Newpass123")
        click(app, R.id.credentialsConfirm)
        click(app, R.id.tosTitle)
        // Only the intent's data string is checked; no page is opened.
        assertEquals("https://papp.taxiplatform.example/terms", shadowOf(app).nextStartedActivity.dataString)
        click(app, R.id.tosSwitch)
        click(app, R.id.privacySwitch)
        // contractConfirm gets 2000 ms so the account step can finish before the photo screen.
        click(app, R.id.contractConfirm, 2000)
        click(app, R.id.profileAddImage)
        val picker = app.supportFragmentManager.findFragmentByTag("CallBookingDialogFragment") as DialogFragment
        (picker.dialog as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        // A 200 × 300 bitmap saved as a PNG in the cache dir serves as the picked photo; its file
        // URI is the result data.
        val photo = File(app.cacheDir, "me.png").apply { outputStream().use { Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(app).receiveResult(shadowOf(app).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        run(500)
        click(app, R.id.profileImageConfirm, 2000)
        assertEquals(UIState.MAIN, ServiceController.currentState)
        assertEquals("nia@example.com", SessionHandler.userProfile!!.userName)
        // The photo reached the image host, and the password the landing page sends signs the new account in.
        assertEquals(200, (URL("${server.baseUrl}/passengerprofile/image").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("token", AppPreferences2.autoLoginToken) }.responseCode)
        Login.perform("nia@example.com", Utility.getMD5String("Newpass123"), false)
        assertEquals(true, events.await(Login::class.java).isSuccess)
    }

    @Test
    fun theDialCodesListEachCountryOnceAfterTheSettingsLoadAgain() {
        // The first start loads the settings, and with them the dial codes, once.
        startApp()
        // MainActivity is made anew in the same process, and loads the settings again.
        val app = startApp()
        click(app, R.id.signUp)
        val entries = (app.findViewById<android.widget.Spinner>(R.id.country).adapter as app.booking.adapters.CountryFlagAdapter).entries
        assertTrue(entries.isNotEmpty())
        // Every code-and-name pair must be distinct, so loading the settings again must not add a
        // second copy of the list.
        assertEquals(entries.map { it.code to it.name }.distinct().size, entries.size)
    }

    /**
     * Asserting isEnabled first makes a button the form has not enabled fail the test, instead of
     * the click silently doing nothing.
     */
    private fun click(app: Activity, id: Int, ms: Long = 1500) {
        app.findViewById<View>(id).apply { assertTrue(isEnabled) }.performClick()
        run(ms)
    }
}
