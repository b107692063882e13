/*
 * Drives four ways of adding a payment method from the wallet: a business account, and a card
 * under three card-provider settings. Each test first makes an attempt the app refuses. It then
 * sets the matching acceptance flag, retries, and confirms the "future bookings" prompt. After
 * each request the test awaits the feed event it sends, runs the looper so the response reaches
 * the UI, and checks both the shown texts and the cached method list. For the 3-D Secure path,
 * PostingWebView records the form the app posts; the test replays that form over HttpURLConnection
 * and hands the redirect target back to the web view's client.
 */
package com.ralvirex.premiumapp3.payments

import android.webkit.WebView
import com.ralvirex.premiumapp3.feed.GetPaymentMethods
import com.ralvirex.premiumapp3.feed.SaveAccount
import android.view.View
import android.widget.EditText
import android.app.Instrumentation
import app.payment.PaymentSession
import app.booking.SessionHandler
import app.booking.screen.SelectPaymentFragment
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import org.robolectric.Robolectric
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.zcars.oldham.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Robolectric's web view loads no page: this one keeps what the app posts, for the test to send as the browser would. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    /**
     * Holds the URL and body of the latest postUrl call, replacing any earlier one; it stays null
     * until the app posts, so the `!!` in the card test fails at once if no form was sent.
     */
    var posted: Pair<String, ByteArray>? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) { posted = url to postData }
}

/** Each way to add a payment method from the wallet's add menu: refused as the stand-ins answer by default, listed once accepted. */
@Config(shadows = [PostingWebView::class])
class AddPaymentTest : PaymentsTest() {

    @Test
    fun aBusinessAccountIsAddedWithItsIdAndPassword() {
        signIn(register("account.add@example.com"))
        openWallet()
        click("Add a business account")
        run(1500)
        type(R.id.addAccountId, "ACME")
        type(R.id.addAccountPassword, "wrong")
        click(R.id.addAccountConfirmBtn)
        // The await returns once the validation request is recorded, and the looper run lets its
        // answer reach the screen before the error text is checked.
        events.await(ValidateAccount::class.java)
        run(1000)
        assertTrue("The account ID or password is not right. Please check them and try again." in shown())
        click("Close")
        run(1000)
        assertFalse("Acme Ltd" in listed())
        // Only the password is retyped; the ID field still holds what was typed for the first
        // attempt.
        type(R.id.addAccountPassword, "acme123")
        click(R.id.addAccountConfirmBtn)
        events.await(SaveAccount::class.java)
        run(1000)
        assertTrue("Use this account for your future bookings?" in shown())
        click(R.id.confirmIcon)
        // The longer run covers the save, the list reload and the return to the wallet before both
        // the cache and the screen are checked.
        run(3000)
        assertTrue("Acme Ltd" in listed())
        assertTrue("Acme Ltd" in shown())
    }

    /** The card form as the wallet's add-card option opens it for the settings' provider. */
    private fun openCardForm(email: String, provider: String) {
        // Set before signIn, so the settings the app loads when it starts already name this
        // provider.
        server.creditCardProvider = provider
        signIn(register(email))
        openWallet()
        click(R.id.addCard)
        run(1500)
        type(R.id.cardNumber, "4111 1111 1111 1111")
        type(R.id.expiryDate, "12/30")
        type(R.id.cvv, "123")
        type(R.id.postcode, "OL1 1AA")
    }

    @Test
    fun aSageCardIsAddedAfterTheIssuers3DSecurePage() {
        openCardForm("sage.add@example.com", "Custom")
        click(R.id.addCardConfirm)
        events.await(SaveCreditCard::class.java)
        run(1000)
        // Payments are still refused at this point, so the first attempt must be declined and
        // leave the list unchanged.
        assertTrue("Card declined" in shown())
        assertFalse("VISA ending 1111" in listed())

        server.paymentsAccepted = true
        click(R.id.addCardConfirm)
        events.await(SaveCreditCard::class.java)
        run(500)
        // The web view posts the 3-D Secure form to the issuer, whose page returns to the TermUrl.
        val web = screen.findViewById<WebView>(R.id.sagePayWebView)
        // The pair holds the issuer page's URL and the encoded form body the app meant the browser
        // to send.
        val (page, form) = Shadow.extract<PostingWebView>(web).posted!!
        // Redirects are off, so the issuer's reply is not followed and its Location header, the
        // return URL, can be read as the browser would receive it.
        val termUrl = (URL(page).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true; outputStream.use { it.write(form) }; getHeaderField("Location")
        }
        // The return URL is reported to the app's client as a page start, as the browser would
        // report it. The test then waits for the GetPaymentMethods request that step leads to.
        shadowOf(web).webViewClient.onPageStarted(web, termUrl, null)
        events.await(GetPaymentMethods::class.java)
        run(1000)
        assertTrue("Use this card for your future bookings?" in shown())
        click(R.id.confirmIcon)
        run(3000)
        assertTrue("VISA ending 1111" in listed())
    }

    @Test
    fun aJudoCardIsRegisteredAndSavedWithItsToken() {
        openCardForm("judo.add@example.com", "TalroNo")
        click(R.id.addCardConfirm)
        run(1500)
        assertTrue("Card declined" in shown())
        // orEmpty counts a method with no name as no match, so the suffix check cannot throw on a
        // null name.
        assertFalse(listed().any { it.orEmpty().endsWith("1111") })

        // This flag makes the next attempt succeed; PaymentsTest.paymentsBack resets it after the
        // test.
        JudoApiServiceFactory.acceptPayments = true
        click(R.id.addCardConfirm)
        events.await(SaveTalroNoCreditCardUsingToken::class.java)
        run(1000)
        assertTrue("Use this card for your future bookings?" in shown())
        click(R.id.confirmIcon)
        run(3000)
        assertTrue(listed().any { it.orEmpty().endsWith("ending 1111") })
        // Back on the wallet, where the adding began.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SelectPaymentFragment)
    }

    @Test
    fun aMyPosCardIsStoredByTheSdksCardScreenAndSaved() {
        server.creditCardProvider = "myPOS"
        signIn(register("mypos.add@example.com"))
        openWallet()
        // The wallet's add-card option opens the SDK's card screen.
        click(R.id.addCard)
        // The add-card click starts the SDK screen for a result. Its intent is used twice: to
        // build that screen, and to send the result back to the same request.
        val started = shadowOf(activity).nextStartedActivityForResult
        // Every call builds a new card screen from the same intent, fills in the whole form and
        // presses pay. This lets the refused and the accepted attempts each start from a fresh
        // screen.
        fun storeCard(): StoreCardActivity = Robolectric.buildActivity(StoreCardActivity::class.java, started.intent).setup().get().apply {
            findViewById<EditText>(R.id.pan_edt).setText("4111111111111111")
            findViewById<EditText>(R.id.exp_date_edt).setText("1230")
            findViewById<EditText>(R.id.cvc_edt).setText("123")
            findViewById<EditText>(R.id.emboss_name_edt).setText("Pat Payer")
            findViewById<View>(R.id.pay_button).performClick()
            run(500)
        }
        val declined = storeCard()
        // A declined card leaves the SDK screen open; only an accepted one finishes it, which the
        // next check relies on.
        assertFalse(declined.isFinishing)
        assertFalse(listed().any { it.orEmpty().endsWith("1111") })

        PaymentSession.acceptPayments = true
        val stored = storeCard()
        assertTrue(stored.isFinishing)
        // Back on the app's screen with the SDK screen's result, as when it closes.
        val instrumentation = Instrumentation()
        // Pausing, delivering the result and then resuming follows the lifecycle order of a real
        // return, so the result arrives while the activity is paused.
        instrumentation.callActivityOnPause(activity)
        shadowOf(activity).receiveResult(started.intent, shadowOf(stored).resultCode, shadowOf(stored).resultIntent)
        instrumentation.callActivityOnResume(activity)
        events.await(SaveMyPosCreditCardUsingToken::class.java)
        run(1000)
        assertTrue("Use this card for your future bookings?" in shown())
        click(R.id.confirmIcon)
        run(3000)
        // Back on the wallet, the new card listed as the default.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SelectPaymentFragment)
        // Takes the first cached method flagged as default and checks by suffix; this throws if no
        // method is flagged.
        assertTrue(SessionHandler.paymentMethodsCache!!.first!!.content.first { it.isDefault }.paymentName.orEmpty().endsWith("ending 1111"))
    }
}
