/*
 * Tests the wallet list and its swipe gestures for a newly registered user. Any card is added on
 * the server before sign-in, so it appears in the list the app loads. row finds the SwipeLayout
 * that holds a label, and swipe drives it with synthetic touch events. Each test then awaits the
 * feed request the gesture sends, if any, and checks both the shown texts and SessionHandler's
 * cached methods.
 */
package com.ralvirex.premiumapp3.payments

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.booking.SessionHandler
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The wallet: the user's payment methods listed, one swiped right to be the default, one swiped left to go. */
class WalletTest : PaymentsTest() {

    /** The row of the wallet list that shows this method name. */
    private fun row(name: String): SwipeLayout {
        // The search starts at the shown label and climbs through parents; the cast below throws
        // if no SwipeLayout holds it.
        var v: View? = shownView(screen, name)
        while (v != null && v !is SwipeLayout) v = v.parent as? View
        return v as SwipeLayout
    }

    /** Drags a row sideways as a finger does, then lets it settle frame by frame. */
    private fun swipe(row: SwipeLayout, toRight: Boolean) {
        // The touch starts at the row's centre, in on-screen coordinates, and is dispatched to the
        // decor view.
        val loc = IntArray(2).also { row.getLocationOnScreen(it) }
        val x = loc[0] + row.width / 2f
        val y = loc[1] + row.height / 2f
        // The drag covers 80% of the row's width; a row 1000 px wide gives dx = ±800.
        val dx = (if (toRight) 0.8f else -0.8f) * row.width
        val t = SystemClock.uptimeMillis()
        // Event i is stamped 16i ms after the start, and x moves by dx·i/10. For a 1000 px right
        // swipe, i = 5 gives x + 400. The cap at 10 makes the UP at i = 11 lift at x + 800, where
        // the last move ended.
        fun send(action: Int, i: Int) = MotionEvent.obtain(t, t + i * 16L, action, x + dx * i.coerceAtMost(10) / 10, y, 0)
            .also { screen.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 11)
        // Forty 100 ms frames, each advancing the row's scroll, let the swipe settle before
        // anything is asserted.
        repeat(40) { row.computeScroll(); run(100) }
    }

    /**
     * Throws if the cache is empty or no method is marked default.
     */
    private fun defaultName() = SessionHandler.paymentMethodsCache!!.first!!.content.first { it.isDefault }.paymentName

    @Test
    fun theWalletListsTheUsersMethods() {
        val email = "wallet.list@example.com"
        val token = register(email)
        // Added before signIn, so the card is already in the list the app loads at start.
        server.addCard(email, "4111111111111111")
        signIn(token)
        openWallet()
        val shown = shownTexts(screen)
        assertTrue(shown.containsAll(listOf("Cash", "Google Pay", "VISA ending 1111")))
    }

    @Test
    fun aRowSwipedRightBecomesTheDefault() {
        val email = "wallet.default@example.com"
        val token = register(email)
        server.addCard(email, "4111111111111111")
        signIn(token)
        openWallet()
        // Checked before the swipe, so the later change of default is shown to come from the
        // gesture.
        assertEquals("Cash", defaultName())
        swipe(row("VISA ending 1111"), toRight = true)
        events.await(SetDefaultPaymentMethod::class.java)
        run(1500)
        assertEquals("VISA ending 1111", defaultName())
    }

    @Test
    fun aCardSwipedLeftGoesOnlyWhenRemoveIsPressed() {
        val email = "wallet.remove@example.com"
        val token = register(email)
        server.addCard(email, "4111111111111111")
        signIn(token)
        openWallet()
        swipe(row("VISA ending 1111"), toRight = false)
        run(1000)
        // Keep is pressed on the first left swipe; the card must still be shown afterwards.
        shownView(screen, "Keep")!!.performClick()
        run(1000)
        assertTrue("VISA ending 1111" in shownTexts(screen))
        swipe(row("VISA ending 1111"), toRight = false)
        run(1000)
        shownView(screen, "Remove")!!.performClick()
        events.await(DeletePaymentMethod::class.java)
        run(1500)
        assertFalse("VISA ending 1111" in shownTexts(screen))
        // The removal is checked in the cache as well as on screen, so a view that merely hid the
        // row would not pass.
        assertTrue(SessionHandler.paymentMethodsCache!!.first!!.content.none { it.paymentName == "VISA ending 1111" })
    }

    @Test
    fun cashSwipedLeftSaysItCannotBeRemoved() {
        signIn(register("wallet.cash@example.com"))
        openWallet()
        swipe(row("Cash"), toRight = false)
        run(1000)
        // A left swipe on Cash only shows this message; the row is still shown.
        assertTrue("Paying in the taxi can't be removed." in shownTexts(screen))
        assertTrue("Cash" in shownTexts(screen))
    }
}
