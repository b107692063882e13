package com.ralvirex.premiumapp3.payments

import android.view.View
import android.widget.EditText
import app.booking.SessionHandler
import com.zcars.oldham.R
import app.booking.AppPreferences2
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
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
        // The first start in a process asks once for location access, in front of any later dialog: the user says no.
        if ("Allow location access" in shown()) click(R.id.cancelIcon)
    }

    /** The wallet, opened from the drawer's Wallet row; the drawer's slide runs frame by frame. */
    protected fun openWallet() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        run(300)
        var row: View? = shownView(activity.findViewById(R.id.drawerFragment), "Wallet")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        check(row!!.performClick())
        repeat(15) { run(100); drawer.computeScroll() }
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
