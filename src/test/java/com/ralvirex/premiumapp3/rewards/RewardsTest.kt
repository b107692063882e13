/*
 * Opens the rewards statement from the drawer for a user whose loyalty history is seeded on the
 * server, and covers paging, the info dialog, coming back to the statement, a locale with its own
 * digits, and a retry after a failed load. The rewards helper seeds count entries one minute apart
 * and can add the transactions call to server.failing. It then opens the drawer's Rewards row and
 * returns the RewardsFragment found by tag. The adapter's list holds one item more than the loaded
 * entries, because the balance card heads it. serviceBack clears failing after each test.
 */
package com.ralvirex.premiumapp3.rewards

import android.view.View
import app.booking.screen.RewardsFragment
import app.events.EventGetLoyaltyCardError
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.zcars.oldham.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import taxiplatform.Tx

/** The rewards statement opened from the drawer. */
class RewardsTest : SignedInTest() {

    @Test
    fun theDrawersRewardsShowTheBalanceAndTheFirstPage() {
        signIn("rewards@example.com", "07700908001")
        val u = server.state.user("rewards@example.com")!!
        val now = System.currentTimeMillis()
        // For it from 0 to 59, the timestamps run from 60 minutes before now to 1 minute before
        // now, and the third value reaches 0.5 × 60 = 30.0.
        repeat(60) { u.loyalty += Tx(now - (60 - it) * 60_000L, 0.5, 0.5 * (it + 1), "Reward", "Journey ${100 + it}") }
        openDrawer()
        (shownView(app.findViewById(R.id.leftDrawer), "Rewards")!!.parent.parent as View).performClick()
        frames(4000)
        // The balance card (spendable, balance, threshold) heads the first page of 50.
        assertEquals(listOf("£5.00", "£30.00", "£30.00"), screen().take(3))
        val rewards = app.supportFragmentManager.findFragmentByTag("RewardsFragment") as RewardsFragment
        // Only the first 50 of the 60 entries are loaded; with the balance card that makes 51.
        assertEquals(51, rewards.adapter!!.transactions.size)
    }

    @org.junit.After
    fun serviceBack() { server.failing.clear() }

    /** The statement of this many rewards, opened from the drawer (the service down first, or not). */
    private fun rewards(email: String, phone: String, count: Int, down: Boolean = false): RewardsFragment {
        signIn(email, phone)
        val u = server.state.user(email)!!
        val now = System.currentTimeMillis()
        repeat(count) { u.loyalty += Tx(now - (count - it) * 60_000L, 0.5, 0.5 * (it + 1), "Reward", "Journey ${100 + it}") }
        // Naming the call in server.failing before the drawer is opened makes the statement's
        // first load fail.
        if (down) server.failing += "GetLoyaltyCardTransactionsFromDate"
        openDrawer()
        (shownView(app.findViewById(R.id.leftDrawer), "Rewards")!!.parent.parent as View).performClick()
        frames(4000)
        return app.supportFragmentManager.findFragmentByTag("RewardsFragment") as RewardsFragment
    }

    /** Scrolls the statement to its end, as a finger's fling does, until it settles. */
    private fun toTheEnd() {
        val list = app.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rewardsTransactionsRecycler)
        // Reaching the last item is what loads the next page; 3000 ms of frames lets the smooth
        // scroll finish and the page arrive.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        frames(3000)
    }

    @Test
    fun theNextFiftyLoadAtTheEndOfTheList() {
        val rewards = rewards("rewardpages@example.com", "07744300001", 75)
        // With 75 entries, the first page of 50 plus the card gives 51; reaching the end loads the
        // other 25, which makes 76.
        assertEquals(51, rewards.adapter!!.transactions.size)
        toTheEnd()
        assertEquals(76, rewards.adapter!!.transactions.size)
    }

    @Test
    fun findOutHowShowsTheRewardsInfo() {
        rewards("rewardinfo@example.com", "07744300003", 3)
        press("Find out how")
        val info = app.supportFragmentManager.findFragmentById(R.id.rewardsInfoDialogFragment) as com.ralvirex.premiumapp3.ui.dialogs.RewardsInfoDialogFragment
        assertTrue(info.isShown())
        assertTrue(info.requireView().findViewById<View>(R.id.rewardsInfoDialogMainHolder).isShown)
    }

    @Test
    fun theStatementShowsAgainOnComingBackToIt() {
        rewards("rewardback@example.com", "07744300004", 3)
        openDrawer()
        // The statement is left for the about screen and reached again with back; with three
        // entries the card's second and third values read 0.5 × 3 = £1.50.
        tap(R.id.aboutCompanyLayout)
        app.onBackPressed()
        frames(4000)
        assertEquals(listOf("£5.00", "£1.50", "£1.50"), screen().take(3))
    }

    @Test
    fun theStatementLoadsOnADeviceThatWritesItsOwnDigits() {
        val locale = java.util.Locale.getDefault()
        // Under this locale numbers are written in the locale's own digits; the statement must
        // still hold the card plus three entries. The finally block restores the default so later
        // tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale("ar", "EG"))
        try {
            assertEquals(4, rewards("rewarddigits@example.com", "07744300005", 3).adapter!!.transactions.size)
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun aFailedStatementIsRetried() {
        val rewards = rewards("rewardretry@example.com", "07744300002", 3, down = true)
        // Waits up to 60 s for the load's error event; the frames after it let the error view
        // settle to just Try again.
        events.await(EventGetLoyaltyCardError::class.java, 60_000)
        frames(1500)
        assertEquals(listOf("Try again"), screen())
        // Clearing failing before the tap lets the retried request succeed.
        server.failing.clear()
        tap(R.id.rewardsErrorTryAgain, 4000)
        assertEquals(listOf("£5.00", "£1.50", "£1.50"), screen().take(3))
        assertEquals(4, rewards.adapter!!.transactions.size)
    }
}
