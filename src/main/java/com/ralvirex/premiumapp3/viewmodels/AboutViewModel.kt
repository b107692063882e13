/*
 * Shows business and contact details from the app settings. On each start it copies those settings
 * into LiveData for the view, including flags for which contact options exist, and creates the
 * action-bar event objects. The tap actions read the translated settings again at tap time, then
 * open a link, dial or compose mail, and do nothing when the value is blank. The inset is
 * refreshed from that start call or from a ResetSignal on the event bus the base class registers
 * with.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle

import app.events.ActionBarEvent
import app.events.ResetSignal
import app.booking.SettingsManager

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.LicencesFragment

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import org.greenrobot.eventbus.Subscribe

class AboutViewModel : BaseViewModel(), LifecycleObserver {


    var appTitleLive = MutableLiveData<String>()

    var businessAddressLive = MutableLiveData<String>()

    /**
     * Each has-flag is true only when its value is neither null nor blank. The phone comes from
     * SettingsManager.telephone, and the others come from the translated settings.
     */
    var hasPhoneLive = MutableLiveData<Boolean>()

    var hasEmailLive = MutableLiveData<Boolean>()

    var hasWebsiteLive = MutableLiveData<Boolean>()

    var hasFacebookLive = MutableLiveData<Boolean>()

    var hasTwitterLive = MutableLiveData<Boolean>()

    var showCities = MutableLiveData<Boolean>()

    /**
     * All five colour fields receive the same primary colour on start.
     */
    var appBackground = MutableLiveData<Int>()

    var appContentBackground = MutableLiveData<Int>()

    var appSmallButton = MutableLiveData<Int>()

    var titleColor = MutableLiveData<Int>()

    var titleBottomColor = MutableLiveData<Int>()

    /**
     * Filled from systemWindowInsetTop. It stays unset while PresentationController has no insets.
     */
    var insetBottom = MutableLiveData<Int>()

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (PresentationController.windowInsets != null) this.insetBottom.value = PresentationController.windowInsets!!.systemWindowInsetTop
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {

        handleEventInset(event = null)

        val translatedSettings = SettingsManager.settings.translatedSettings

        appTitleLive.value = translatedSettings.appTitle

        businessAddressLive.value = translatedSettings.businessAddress

        hasPhoneLive.value = SettingsManager.telephone.let {  !it.isNullOrBlank() }

        hasEmailLive.value = translatedSettings.email.let {  !it.isNullOrBlank() }

        hasWebsiteLive.value = translatedSettings.website.let {  !it.isNullOrBlank() }

        hasFacebookLive.value = translatedSettings.facebook.let {  !it.isNullOrBlank() }

        hasTwitterLive.value = translatedSettings.twitter.let {  !it.isNullOrBlank() }

        // Cities show only for a national app whose city list is non-empty.
        showCities.value = SettingsManager.isNationalApp && SettingsManager.nationalAppCities.isNotEmpty()

        appBackground.value =  SettingsManager.primaryColour

        appContentBackground.value = SettingsManager.primaryColour

        appSmallButton.value = SettingsManager.primaryColour

        titleColor.value = SettingsManager.primaryColour

        titleBottomColor.value = SettingsManager.primaryColour

        ActionBarEvent(false)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode =  EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }


    /**
     * A getter, so each action reads the settings current at tap time rather than those copied on
     * start.
     */
    private val translatedSettings get() = SettingsManager.settings.translatedSettings

    private fun openUrl(url: String?) {
        // Null or blank URLs are dropped without any message.
        if (!url.isNullOrBlank()) PresentationController.openUrlInBrowser(url)
    }

    fun viewWebsite() = openUrl(translatedSettings.website)

    fun viewFacebook() = openUrl(translatedSettings.facebook)

    fun viewTwitter() = openUrl(translatedSettings.twitter)

    fun viewTermsOfService() = openUrl(translatedSettings.termsURL)

    fun viewPrivacyPolicy() = openUrl(translatedSettings.privacyURL)

    /** Opens the list of the open-source libraries the app uses and their licences. */
    fun viewLicenceInformation() = PresentationController.showFragment(LicencesFragment(), "LicencesFragment")

    /** The map data credit: the OpenStreetMap copyright and licence page. */
    fun viewOSMap() = openUrl("https://www.openstreetmap.org/copyright")

    fun dialPhoneNumber() = PresentationController.dialNumber()

    fun sendEmail() {
        val email = translatedSettings.email
        if (email.isNullOrBlank()) return
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps. NEW_TASK is needed because
        // the start comes from the application context, not an activity.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            ApplicationInstance.context.startActivity(intent)
        } catch (ignored: Exception) {
            // No mail app: the tap has no effect.
        }
    }
}
