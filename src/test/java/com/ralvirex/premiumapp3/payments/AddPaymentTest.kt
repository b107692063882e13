package com.ralvirex.premiumapp3.payments

import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.zcars.oldham.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each way to add a payment method from the wallet's add menu: refused as the stand-ins answer by default, listed once accepted. */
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
        events.await(ValidateAccount::class.java)
        run(1000)
        assertTrue("The account ID or password is not right. Please check them and try again." in shown())
        click("Close")
        run(1000)
        assertFalse("Acme Ltd" in listed())
        type(R.id.addAccountPassword, "acme123")
        click(R.id.addAccountConfirmBtn)
        events.await(SaveAccount::class.java)
        run(1000)
        assertTrue("Use this account for your future bookings?" in shown())
        click(R.id.confirmIcon)
        run(3000)
        assertTrue("Acme Ltd" in listed())
        assertTrue("Acme Ltd" in shown())
    }
}
