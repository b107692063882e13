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

import h0.s.p
import h0.s.x
import h0.s.z

import m0.c.a.l

class DriverNoteViewModel : BaseViewModel(), p {

    var closeEvent = x<Unit>()
    var driverNoteText = x<String>()
    var noteChanged = x<Boolean>()
    var textColor = x<ColorStateList>()
    /**
     * Set in onStartView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var driverNote: String
    var navigateBackEvent = x<Unit>()
    var insetBottom = x<Int>()
    var remainingCharacters = x<String>()

    @l
    fun handleEventInset(event: ResetSignal?) {
        if (PresentationController.windowInsets != null) this.insetBottom.i(PresentationController.windowInsets!!.e())
    }

    @z(Lifecycle.Event.ON_START)
    fun onStartView() {
        // Starts from BookingController.lastSearchText; null becomes an empty note.
        driverNote = BookingController.lastSearchText ?: ""
        EVENT_SET_ACTION_BAR_TITLE()
        handleEventInset(event = null)
        ActionBarEvent(false)
        driverNoteText.i(driverNote)
        textColor.i(SettingsManager.instance.colourStateList)
        updateCharacterCount()
    }

    /**
     * noteChanged is true only when the note differs from lastSearchText.
     */
    fun updateCharacterCount() {
        val previousNote = BookingController.lastSearchText ?: ""
        noteChanged.i(driverNote != previousNote)
        // Formats out_of_250 with the note length, e.g. 12 for a 12-character note.
        remainingCharacters.i(ApplicationInstance.helper.context.getString(R.string.out_of_250, driverNote.length))
    }
}
