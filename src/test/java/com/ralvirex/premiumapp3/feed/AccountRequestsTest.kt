/*
 * Runs the account request classes against the test server and waits on the event recorder for
 * each outcome. register() keeps the order the server needs: send a code, confirm it with the code
 * the server issued, then register with the confirmation's content. Passwords are sent as an MD5
 * hex digest. One test drives Tasks.Builder directly to show how connection failures, HTTP errors
 * and answers for another operation map to task states.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.MessageDigest

/** Account requests, through their own perform() calls, against the API stand-in. */
class AccountRequestsTest : AppTest() {

    /**
     * BigInteger(1, …) reads the digest as positive, and %032x pads it to 32 hex digits. A digest
     * starting with a zero byte would otherwise lose its leading zeros.
     */
    private fun md5(text: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    /** Verifies a new telephone number by code and registers an account with it. */
    private fun register(email: String, phone: String, password: String): Register {
        SendValidationCode.perform(phone, null)
        assertEquals(Tasks.State.SUCCESS, events.await(SendValidationCode::class.java).state)
        ConfirmValidationCode.perform(phone, null, server.validationCode(phone))
        val confirmed = events.await(ConfirmValidationCode::class.java)
        assertEquals(Tasks.State.SUCCESS, confirmed.state)

        // The last argument is the content of the code confirmation, tying the account to the
        // verified number.
        Register.perform("Ann Smith", email, password, md5(password), phone, "GB", confirmed.payload.content)
        return events.await(Register::class.java)
    }

    @Test
    fun registerThenSignInWithTheSameCredentialsAndLoadTheProfile() {
        ValidateEmailAddress.perform("ann@example.com")
        assertTrue(events.await(ValidateEmailAddress::class.java).isSuccess)

        assertEquals(Tasks.State.SUCCESS, register("ann@example.com", "07700900001", "Secret123!").state)

        Login.perform("ann@example.com", md5("Secret123!"), false)
        val login = events.await(Login::class.java)
        assertEquals(Tasks.State.SUCCESS, login.state)
        // The token from the login is the one used to load the profile.
        val token = login.payload.content.token!!

        GetMyProfile.perform(token)
        val profile = events.await(GetMyProfile::class.java)
        assertEquals(Tasks.State.SUCCESS, profile.state)
        assertEquals("ann@example.com", profile.payload.profile.userName)
    }

    @Test
    fun wrongPasswordWrongCodeAndTakenAddressFail() {
        // The account exists before the wrong password and the taken address are tried.
        register("bob@example.com", "07700900002", "Secret123!")

        Login.perform("bob@example.com", md5("not it"), false)
        assertEquals(Tasks.State.FAILED, events.await(Login::class.java).state)

        ValidateEmailAddress.perform("bob@example.com")
        assertEquals(Tasks.State.FAILED, events.await(ValidateEmailAddress::class.java).state)

        SendValidationCode.perform("07700900003", null)
        events.await(SendValidationCode::class.java)
        // Chooses a code that cannot match the issued one: if the server issued "1234", "4321" is
        // sent, otherwise "1234".
        val wrong = if (server.validationCode("07700900003") == "1234") "4321" else "1234"
        ConfirmValidationCode.perform("07700900003", null, wrong)
        assertEquals(Tasks.State.FAILED, events.await(ConfirmValidationCode::class.java).state)
    }

    @Test
    fun plumbingReportsNoNetworkHttpErrorsAndMissingResultKeysAsStates() {
        // Port 1 on the loopback address is not expected to accept a connection, and retry is off,
        // so the task ends in NO_NETWORK with no payload.
        Tasks.Builder(Login::class.java).setUrl("http://127.0.0.1:1/TaxiProApi.svc/Login").setRetry(false).execute()
        val offline = events.await(Login::class.java)
        assertEquals(Tasks.State.NO_NETWORK, offline.state)
        assertFalse(offline.isPayloadInitialised)

        // An unknown path gets an HTTP error from the server, reported as ERROR.
        Tasks.Builder(Login::class.java).setUrl(server.baseUrl + "/no/such/path").setRetry(false).execute()
        assertEquals(Tasks.State.ERROR, events.await(Login::class.java).state)

        // A well-formed answer of another operation: no "LoginResult" key.
        Tasks.Builder(Login::class.java).setUrl(server.baseUrl + "/TaxiProApi.svc/GetPasswordValidationRegex").execute()
        // Even as FAILED, the task keeps its parameters.
        val other = events.await(Login::class.java)
        assertEquals(Tasks.State.FAILED, other.state)
        assertNotNull(other.parameters)
    }
}
