/*
 * Drives the change-first-name screen. updateSubmitState enables submit from raw input lengths,
 * and submitFirstName trims the name, rejects short input and checks the name against the session
 * and namePattern. It then calls SessionHandler.updateProfile with the password. The save outcome
 * arrives as a RetrySignal, which dismisses progress and pops the back stack, or as a
 * VisibilityUpdate, which fires saveErrorEvent or picks a connection message.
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

class ChangeFirstNameViewModel : BaseViewModel(), LifecycleObserver {

    /**
     * Whole-string match of two or more characters, none of them a digit 0-9; "Jo" and "Mary Ann"
     * pass, "J0e" fails.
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
        // A null status counts as a connection error; only animated true fires saveErrorEvent,
        // without choosing a message.
        if (updateSaveProfileStatus != null && updateSaveProfileStatus.animated)
            saveErrorEvent.trigger()
        else {
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    @Subscribe
    fun handleSaveProfileResponse(response: RetrySignal?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Exceptions while popping are swallowed, so a failure leaves this screen visible.
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (ignored: Exception) {
        }

    }

    fun updateSubmitState(changeFirstName: String, firstNamePassword: String) {
        EmailChangedEvent(true)
        // Lengths are untrimmed, so "A " enables submit, yet submitFirstName trims it to "A" and
        // returns without feedback.
        submitEnabled.value = changeFirstName.length > 1 && firstNamePassword.length > 1
    }

    fun submitFirstName(firstNameFromView: String, password: String) {
        val currentFirstName1 = firstNameFromView.trim()

        // Too-short input exits before savingEvent, so no event fires at all.
        if (currentFirstName1.length < 2 || password.length < 2)
            return

        // Fired before validation, so the view sees it even when a validation error follows.
        savingEvent.trigger()

        // Entering the name already held by SessionHandler is rejected with error_name_current
        // instead of sending an update.
        if (SessionHandler.firstName != currentFirstName1) {
            if (namePattern.matcher(currentFirstName1).matches()) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                // Progress is shown here and dismissed by whichever of the two save handlers
                // receives the result.
                SessionHandler.updateProfile(firstName = currentFirstName1, password = password)
            } else {
                TitledMessage(R.string.error_single_name, R.string.error_check_and_try_again)
                validationErrorEvent.trigger()
            }
        } else {
            TitledMessage(R.string.error_name_current, R.string.error_check_and_try_again)
            validationErrorEvent.trigger()
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // Reapplies the current inset on each start, since a ResetSignal may have come while the
        // screen was stopped.
        handleEventInset(null)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
        tintColor.value = SettingsManager.colourStateList
    }

}
