package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.Lifecycle

import app.events.ActionBarEvent
import app.events.ResetSignal

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController

import h0.s.p
import h0.s.x
import h0.s.z

import m0.c.a.l

class AppNotEnabledViewModel : BaseViewModel(), p {

    var insetBottom = x<Int>()

    @l
    fun handleEventInset(event: ResetSignal?) {
        if (PresentationController.windowInsets != null) this.insetBottom.i(PresentationController.windowInsets!!.e())
    }

    @z(Lifecycle.Event.ON_START)
    fun onStartView() {

        // Applies the current inset on start, since no ResetSignal may arrive.
        handleEventInset(event = null)

        // Uses navigation mode NONE, unlike the BACK mode on the About screen.
        EVENT_SET_ACTION_BAR_TITLE(mode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)

        ActionBarEvent(false)

    }
}
