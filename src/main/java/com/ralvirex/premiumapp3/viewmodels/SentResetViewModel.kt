/*
 * Sets up the static screen shown after a reset is sent. On start it tints the icon with the
 * settings colour list, hides the action bar and sets back navigation, and it keeps insetHeight in
 * step with the top system inset on each ResetSignal.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import app.events.ActionBarEvent
import app.events.ResetSignal
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe

class SentResetViewModel: BaseViewModel(), LifecycleObserver {

    val insetHeight = MutableLiveData<Int>()
    val iconTint = MutableLiveData<ColorStateList>()

    @Subscribe
    fun handleEventInset(tick: ResetSignal?) {
        PresentationController.windowInsets?.let { windowInsets ->
            insetHeight.value = windowInsets.systemWindowInsetTop
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        iconTint.value = SettingsManager.colourStateList

        ActionBarEvent(isVisible = false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }
}
