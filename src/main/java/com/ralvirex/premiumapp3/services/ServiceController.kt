package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import app.booking.AppPreferences2
import app.booking.SessionHandler
import app.events.PauseSignal
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object ServiceController {
    var registrationChecked: Boolean = false
    var playServicesChecked: Boolean = false
    var currentState = UIState.STARTING
    var appNotEnabled = false
    var loggedIn = false
    var updateRequired = false
    var registrationPending = false
    var registered = false
    var termsAccepted = false

    var playServicesStatus: Int? = null

    var bounceRequired = false

    /**
     * The first matching condition wins. For example, APP_NOT_ENABLED takes priority over
     * UPDATE_REQUIRED, which takes priority over login checks.
     */
    fun updateUiState() {
        // Work out the state that we should be in
        currentState =
            when {
                appNotEnabled ->
                    UIState.APP_NOT_ENABLED
                updateRequired -> UIState.UPDATE_REQUIRED
                // With saved auto-login credentials, the app stays in startup (or bounce) until
                // registration and terms are both complete.
                !loggedIn || (AppPreferences2.hasAutoLoginCredentials() && (!registered || !termsAccepted)) -> {
                    if (bounceRequired) UIState.BOUNCE else UIState.STARTING
                }
                !SessionHandler.isSignedIn || registrationPending || !termsAccepted ->
                    UIState.REGISTRATION_OR_LOGIN
                else -> {
                    // Do we have an update google play services screen to display?
                    if (playServicesStatus == null) {
                        // The Play services status is queried once and cached. Later calls reuse
                        // it unless it is set back to null.
                        playServicesStatus =
                            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                                ApplicationInstance.context,
                            )
                    }

                    if (playServicesStatus == null ||
                        playServicesStatus != ConnectionResult.SUCCESS
                    ) {
                        UIState.UPDATE_GOOGLE
                    } else {
                        UIState.MAIN
                    }
                }
            }

        // Signalled after every recompute, even when the state is unchanged.
        PauseSignal()
    }

    // The states the UI can be in
    enum class UIState {
        // Still starting up
        STARTING,

        /**
         * Used instead of STARTING when bounceRequired is set.
         */
        BOUNCE,

        // A version update is required
        UPDATE_REQUIRED,

        // Google Play services are not available
        UPDATE_GOOGLE,

        // We are in the login and registration process
        REGISTRATION_OR_LOGIN,

        // Signed in, so the main UI can be shown
        MAIN,

        // The app is not enabled
        APP_NOT_ENABLED,
    }
}
