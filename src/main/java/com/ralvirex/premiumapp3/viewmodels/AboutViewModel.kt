package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.Lifecycle

import app.events.ActionBarEvent
import app.events.ResetSignal
import app.booking.SettingsManager

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController

import h0.s.p
import h0.s.x
import h0.s.z

import m0.c.a.l

class AboutViewModel : BaseViewModel(), p {


    var appTitleLive = x<String>()

    var businessAddressLive = x<String>()

    var hasPhoneLive = x<Boolean>()

    var hasEmailLive = x<Boolean>()

    var hasWebsiteLive = x<Boolean>()

    var hasFacebookLive = x<Boolean>()

    var hasTwitterLive = x<Boolean>()

    var showCities = x<Boolean>()

    var appBackground = x<Int>()

    var appContentBackground = x<Int>()

    var appSmallButton = x<Int>()

    var titleColor = x<Int>()

    var titleBottomColor = x<Int>()

    var insetBottom = x<Int>()

    /**
     * Subscribed handler that copies the current bottom window inset. It does nothing while the
     * insets are still null.
     */
    @l
    fun handleEventInset(event: ResetSignal?) {
        if (PresentationController.windowInsets != null) this.insetBottom.i(PresentationController.windowInsets!!.e())
    }

    @z(Lifecycle.Event.ON_START)
    fun onStartView() {

        // Called directly so the inset is applied on start even without a ResetSignal.
        handleEventInset(event = null)

        val settingsManager = SettingsManager.instance
        val translatedSettings = SettingsManager.settings.translatedSettings

        appTitleLive.i(translatedSettings.appTitle)

        businessAddressLive.i(translatedSettings.businessAddress)

        // Phone comes from SettingsManager.telephone, not the translated settings. Null, empty or
        // whitespace-only text counts as absent.
        hasPhoneLive.i(SettingsManager.telephone.let {  !it.isNullOrBlank() })

        hasEmailLive.i(translatedSettings.email.let {  !it.isNullOrBlank() })

        hasWebsiteLive.i(translatedSettings.website.let {  !it.isNullOrBlank() })

        hasFacebookLive.i(translatedSettings.facebook.let {  !it.isNullOrBlank() })

        hasTwitterLive.i(translatedSettings.twitter.let {  !it.isNullOrBlank() })

        // Cities show only in a national app with at least one city.
        showCities.i(SettingsManager.isNationalApp && settingsManager.nationalAppCities.isNotEmpty())

        // All five colour fields take the same primary colour.
        appBackground.i( settingsManager.primaryColour)

        appContentBackground.i(settingsManager.primaryColour)

        appSmallButton.i(settingsManager.primaryColour)

        titleColor.i(settingsManager.primaryColour)

        titleBottomColor.i(settingsManager.primaryColour)

        ActionBarEvent(false)

        EVENT_SET_ACTION_BAR_TITLE(mode =  EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

}
