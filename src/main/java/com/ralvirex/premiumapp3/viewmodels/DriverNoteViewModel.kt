/*
 * Holds state for editing a note. On start it seeds the note from
 * BookingController.lastSearchText, shows it, sets the text colour and inset, and then computes
 * the change flag and character count. updateCharacterCount compares driverNote against
 * lastSearchText, so driverNote must be assigned first.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList

import androidx.lifecycle.Lifecycle

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

import app.booking.SettingsManager
import app.events.ActionBarEvent
import app.events.ResetSignal

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import org.greenrobot.eventbus.Subscribe

class DriverNoteViewModel : BaseViewModel(), LifecycleObserver {

    var closeEvent = MutableLiveData<Unit>()
    var driverNoteText = MutableLiveData<String>()
    var noteChanged = MutableLiveData<Boolean>()
    var textColor = MutableLiveData<ColorStateList>()
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException. onStartView sets
     * it before anything else reads it.
     */
    lateinit var driverNote: String
    var navigateBackEvent = MutableLiveData<Unit>()
    var insetBottom = MutableLiveData<Int>()
    var remainingCharacters = MutableLiveData<String>()

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (PresentationController.windowInsets != null) this.insetBottom.value = PresentationController.windowInsets!!.systemWindowInsetTop
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        driverNote = BookingController.lastSearchText ?: ""
        EVENT_SET_ACTION_BAR_TITLE()
        handleEventInset(event = null)
        ActionBarEvent(false)
        driverNoteText.value = driverNote
        textColor.value = SettingsManager.colourStateList
        updateCharacterCount()
    }

    fun updateCharacterCount() {
        val previousNote = BookingController.lastSearchText ?: ""
        // A null lastSearchText counts as empty, so an empty note against a null previous value
        // gives false.
        noteChanged.value = driverNote != previousNote
        // The note length is the format argument of the out_of_250 resource, so a 12-character
        // note formats with 12.
        remainingCharacters.value = ApplicationInstance.context.getString(R.string.out_of_250, driverNote.length)
    }
}
