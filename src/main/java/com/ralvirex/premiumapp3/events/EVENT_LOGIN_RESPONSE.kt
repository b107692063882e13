/*
 * Carries the outcome of a login attempt and posts itself on the event bus when constructed, so
 * creating it publishes it.
 */
package com.ralvirex.premiumapp3.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.feeddata.LoginResult

class EVENT_LOGIN_RESPONSE(val loginResult: LoginResult?) {

    init {
        EventBus.post(this)
    }

    enum class LoginStatus {
        LOGIN_SUCCESSFUL,
        LOGIN_FAILED,
        LOGIN_VERSION_OUT_OF_DATE,
        LOGIN_TIME_OUT
    }


    /**
     * Success is checked first, so a result flagged both successful and out of date reports
     * LOGIN_SUCCESSFUL.
     */
    fun getLoginStatus() : LoginStatus {
        // No result means the login timed out
        if (loginResult != null) {
            // Successful, failed, out-of-date
            if (loginResult.isLoginSuccessful)
                return LoginStatus.LOGIN_SUCCESSFUL
            else if (loginResult.isVersionOutOfDate)
                return LoginStatus.LOGIN_VERSION_OUT_OF_DATE
            else
                return LoginStatus.LOGIN_FAILED
        } else
            return LoginStatus.LOGIN_TIME_OUT
    }

}
