/*
 * Drives the change-email screen: updateSubmitState gates the form, and the caller sets
 * currentPassword and newEmailAddress before an EmailValidation event arrives. handleValidateEmail
 * then either picks an error message or copies both values into parameters. After that it either
 * calls SessionHandler.updateProfile at once or opens ValidationCodeScreen. When parameters later
 * holds a validationToken, onStartView finishes the update with that token. The outcome comes back
 * as a RetrySignal, which pops the back stack, or as a VisibilityUpdate, which selects an error
 * message.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import app.extensions.trigger

import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.EmailValidation
import app.events.ResetSignal
import app.events.RetrySignal
import app.events.TitledMessage
import app.events.VisibilityUpdate
import app.ui.changepassword.ValidationCodeScreen
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class ChangeEmailViewModel : BaseViewModel(), LifecycleObserver {

    /**
     * Top system-window inset in pixels, copied from PresentationController whenever insets are
     * available.
     */
    val insetPadding = MutableLiveData<Int>()
    val emailUpdatedEvent = MutableLiveData<Unit>()
    val emailInUseEvent = MutableLiveData<Unit>()
    val clearEvent = MutableLiveData<Unit>()
    val saveErrorEvent = MutableLiveData<Unit>()
    val formEnabled = MutableLiveData<Boolean>()
    val tintColor = MutableLiveData<ColorStateList>()

    /**
     * Read only in handleValidateEmail, so both must hold the form's values before the
     * EmailValidation event is delivered.
     */
    var currentPassword: String = ""
    var newEmailAddress: String = ""

    @Subscribe
    fun handleEventInset(@SuppressWarnings("UnusedParameters") ignored: ResetSignal?) {
        // Without window insets insetPadding is left unchanged, so the view keeps its previous
        // padding.
        if (PresentationController.windowInsets != null) {
            insetPadding.value = PresentationController.windowInsets!!.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleSaveProfileError(saveProfileError: VisibilityUpdate) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        saveErrorEvent.trigger()

        // Flags are checked in order: visible means email in use, then animated means invalid
        // password, else connection error; with both true, visible wins.
        if (saveProfileError.visible) {
            TitledMessage(
                R.string.email_in_use,
                R.string.error_check_and_try_again
            )
        } else if (saveProfileError.animated) {
            TitledMessage(R.string.invalid_password, R.string.invalid_password_message)
        } else {
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    @Subscribe
    fun handleSaveProfileResponse(response: RetrySignal?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Any exception from reaching the activity or popping is swallowed, so a failed pop leaves
        // the screen open with progress already dismissed.
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (ignored: Exception) {
        }

    }

    @Subscribe
    fun handleValidateEmail(validateEmailAddress: EmailValidation) {
        // A null validation is treated as a connection failure and userExists true as a taken
        // address; only a non-null result with userExists not true continues.
        if (validateEmailAddress.validation == null || validateEmailAddress.validation?.userExists == true) {
            if (validateEmailAddress.validation != null) {
                TitledMessage(R.string.error_email_unique,
                        R.string.error_check_and_try_again)
                emailInUseEvent.trigger()
            } else {
                TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
            }
            return
        }

        val method = SettingsManager.telephoneValidationMethod

        // Stored in parameters so ValidationCodeScreen receives them and onStartView can read
        // newEmail back after validation.
        parameters.putString("newEmail", newEmailAddress)
        parameters.putString("password", currentPassword)

        // Without code validation the new address is saved straight away,
        // otherwise the validation code screen is shown first.
        if (method == TranslatedSettings.ValidationMethod.None || method == TranslatedSettings.ValidationMethod.SMS) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            SessionHandler.updateProfile(email = newEmailAddress, password = currentPassword)
        } else {
            parameters.putSerializable("codeTimeout", null)
            ValidationCodeScreen.show(parameters)
        }

    }

    fun updateSubmitState(changeEmail: String, password: String) {
        val currentEmail1 = changeEmail.trim()
        EmailChangedEvent(true)
        formEnabled.value = currentEmail1.length > 5 && password.length > 1
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        handleEventInset(null)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
        tintColor.value = SettingsManager.colourStateList


        // Completes a code-validated change: the token replaces the password in the update.
        if (parameters.containsKey("validationToken")) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // The address comes from parameters, not newEmailAddress, so it is the value saved
            // before the code screen was shown.
            val newEmail = parameters.getString("newEmail")
            val token = parameters.getString("validationToken")

            SessionHandler.updateProfile(email = newEmail, validationToken = token)
            // Removing the token keeps a later ON_START from sending the same update again.
            parameters.remove("validationToken")
        }
    }

}
