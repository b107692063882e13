package com.ralvirex.premiumapp3.payments

import android.view.View
import android.widget.EditText
import app.booking.SessionHandler
import com.zcars.oldham.R
import app.booking.AppPreferences2
import app.booking.screen.SelectPaymentFragment
import app.payment.PaymentSession
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import org.junit.After

/** Payments tests: a registered user signed in at the start, the payment stand-ins put back after each test. */
abstract class PaymentsTest : AppTest() {

    protected lateinit var activity: MainActivity
    protected val screen: View get() = activity.window.decorView

    @After
    fun paymentsBack() {
        server.paymentsAccepted = false
        server.creditCardProvider = "none"
        JudoApiServiceFactory.acceptPayments = false
        JudoApiServiceFactory.require3dSecure = false
        PaymentSession.acceptPayments = false
    }

    /** Starts the app with a saved session of this registered user. */
    protected fun signIn(token: String) {
        AppPreferences2.autoLoginToken = token
        activity = startApp(3000)
    }

    /** The wallet, as the drawer's Wallet row opens it (the drawer does not open yet on the signed-in screen). */
    protected fun openWallet() {
        SelectPaymentFragment.newInstance(true, true, true)
        run(1500)
    }

    /** Types into a field: an EditText, or the one inside the app's card-shaped field. */
    protected fun type(field: Int, text: String) = screen.findViewById<View>(field).let { it as? EditText ?: it.findViewById<EditText>(R.id.editText) }.setText(text)

    protected fun click(id: Int) = check(screen.findViewById<View>(id).performClick())

    /** Presses the shown label with this text, or the card or button around it that takes the press. */
    protected fun click(text: String) {
        var v: View? = shownView(screen, text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        check(v!!.performClick())
    }

    protected fun shown() = shownTexts(screen)

    /** The method names the app has listed for the user. */
    protected fun listed() = SessionHandler.paymentMethodsCache?.first?.content?.map { it.paymentName }.orEmpty()
}
