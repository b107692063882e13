/*
 * Drives the change-last-name screen. updateSubmitState enables submit from untrimmed lengths.
 * submitLastName trims the name, drops input under two characters, compares it with
 * SessionHandler.lastName and namePattern, then calls SessionHandler.updateProfile with the
 * password. A RetrySignal dismisses progress and pops the back stack, while a VisibilityUpdate
 * fires saveErrorEvent when animated or otherwise picks a connection message.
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
import app.events.ResetSignal
import app.events.RetrySignal
import app.events.TitledMessage
import app.events.VisibilityUpdate
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.zcars.oldham.R
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe

class ChangeLastNameViewModel : BaseViewModel(), LifecycleObserver {

    /**
     * Accepts only strings of at least two characters containing no digit 0-9, e.g. "Smith" or "De
     * Luca"; "Sm1th" fails.
     */
    val namePattern: Pattern = Pattern.compile("^[^0-9]{2,}$")
    val insetPadding = MutableLiveData<Int>()
    val savingEvent = MutableLiveData<Unit>()
    val validationErrorEvent = MutableLiveData<Unit>()
    val saveErrorEvent = MutableLiveData<Unit>()
    val cancelEvent = MutableLiveData<Unit>()
    val submitEnabled = MutableLiveData<Boolean>()
    val tintColor = MutableLiveData<ColorStateList>()


    @Subscribe
    fun handleEventInset(@SuppressWarnings("UnusedParameters") ignored: ResetSignal?) {
        if (PresentationController.windowInsets != null) {
            insetPadding.value = PresentationController.windowInsets!!.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleSaveProfileError(updateSaveProfileStatus: VisibilityUpdate?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // A null update or animated false falls to the connection message; animated true fires
        // saveErrorEvent only.
        if (updateSaveProfileStatus != null && updateSaveProfileStatus.animated) {
            saveErrorEvent.trigger()
        } else {
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    @Subscribe
    fun handleSaveProfileResponse(response: RetrySignal?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // Swallowing exceptions means a failed pop leaves the form on screen with progress already
        // dismissed.
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (ignored: Exception) {
        }


    }

    fun updateSubmitState(changeLastName: String, lastNamePassword: String) {
        EmailChangedEvent(true)
        // Checks raw lengths above 1, so whitespace-padded single letters enable submit and are
        // then rejected silently by submitLastName.
        submitEnabled.value = changeLastName.length > 1 && lastNamePassword.length > 1
    }

    fun submitLastName(lastNameFromView: String, password: String) {
        val currentLastName1 = lastNameFromView.trim()

        // Trimmed name or password shorter than 2 returns before savingEvent, giving the view no
        // signal.
        if (currentLastName1.length < 2 || password.length < 2)
            return

        // Fires before the checks, so the view hears it on both the update path and the
        // validation-error paths.
        savingEvent.trigger()


        when {
            // A changed name goes to pattern validation; an unchanged one gets error_name_current.
            SessionHandler.lastName != currentLastName1 ->
                if (namePattern.matcher(currentLastName1).matches()) {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    // The result returns through handleSaveProfileResponse or
                    // handleSaveProfileError, both of which dismiss the progress shown above.
                    SessionHandler.updateProfile(lastName = currentLastName1, password = password)
                    return
                } else {
                    TitledMessage(R.string.error_single_name, R.string.error_check_and_try_again)
                    validationErrorEvent.trigger()
                }
            else -> {
                TitledMessage(R.string.error_name_current, R.string.error_check_and_try_again)
                validationErrorEvent.trigger()
            }
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // Passes null because handleEventInset ignores its argument and reads insets from
        // PresentationController.
        handleEventInset(null)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
        tintColor.value = SettingsManager.colourStateList
    }
}
