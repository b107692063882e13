package com.ralvirex.premiumapp3.rewards

import android.view.View
import app.booking.screen.RewardsFragment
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
        repeat(60) { u.loyalty += Tx(now - (60 - it) * 60_000L, 0.5, 0.5 * (it + 1), "Reward", "Journey ${100 + it}") }
        openDrawer()
        (shownView(app.findViewById(R.id.leftDrawer), "Rewards")!!.parent.parent as View).performClick()
        frames(4000)
        // The balance card (spendable, balance, threshold) heads the first page of 50.
        assertEquals(listOf("£5.00", "£30.00", "£30.00"), screen().take(3))
        val rewards = app.supportFragmentManager.findFragmentByTag("RewardsFragment") as RewardsFragment
        assertEquals(51, rewards.adapter!!.transactions.size)
    }
}
