/*
 * Drives a screen with no back navigation. On start it sets the inset and creates the action-bar
 * event objects with navigation mode NONE. A ResetSignal from the event bus refreshes the inset
 * later.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.Lifecycle

import app.events.ActionBarEvent
import app.events.ResetSignal

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import org.greenrobot.eventbus.Subscribe

class AppNotEnabledViewModel : BaseViewModel(), LifecycleObserver {

    var insetBottom = MutableLiveData<Int>()

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        // The inset keeps its last value whenever PresentationController has no insets.
        if (PresentationController.windowInsets != null) this.insetBottom.value = PresentationController.windowInsets!!.systemWindowInsetTop
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {

        handleEventInset(event = null)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)

        ActionBarEvent(false)

    }
}
