/*
 * Runs the promo-code entry screen. applyPromo stores the trimmed code in
 * SearchBestOfferHandler.pendingMessage and starts a promo search. The search result arrives as a
 * LabelToggle. On success it commits the code to BookingController, recomputes the button state
 * and returns to BookingFragment; on failure it shows the error label. updatePromoState compares
 * the typed code against both the booking's code and the pending one. currentPromo carries the
 * code between these steps and survives restarts of the view.
 */
package com.ralvirex.premiumapp3.viewmodels

import app.extensions.trigger

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.ui.dialogs.PromoAppliedDialogFragment
import com.zcars.oldham.R
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.TitledMessage
import app.events.ResetSignal
import app.events.LabelToggle
import app.booking.SearchBestOfferHandler
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe

class PromotionViewModel: BaseViewModel(), LifecycleObserver {

    val applyEvent = MutableLiveData<Unit>()
    val dismissEvent = MutableLiveData<Unit>()
    val successEvent = MutableLiveData<Unit>()
    val errorEvent = MutableLiveData<Unit>()
    val promoValid = MutableLiveData<Boolean>()
    val hasPromo = MutableLiveData<Boolean>()
    val descriptionResource = MutableLiveData<Int>()
    val refreshEvent = MutableLiveData<Unit>()
    val insetHeight = MutableLiveData<Int>()
    val canApply = MutableLiveData<Boolean>()
    val promoCode = MutableLiveData<String>()
    /**
     * Code last applied or loaded from the booking. It is empty until one of those happens.
     */
    private var currentPromo = ""

    @Subscribe
    fun handleEventInset(tick: ResetSignal?) {
        PresentationController.windowInsets?.let { windowInsets ->
            insetHeight.value = windowInsets.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleSearchBestOfferResponse(searchBestOfferResponse: LabelToggle) {
        // An unchecked toggle means the search failed, and its label carries the message and must
        // be non-null.
        if (!searchBestOfferResponse.checked) {
            TitledMessage(ApplicationInstance.context.getString(R.string.booking_screen_error_dialog_title), searchBestOfferResponse.label!!)
            errorEvent.trigger()
        } else {
            successEvent.trigger()

            ApplicationInstance.logMessage("Show: PromoAppliedDialogFragment")
            // The cast throws if no PromoAppliedDialogFragment with this id is in the fragment
            // manager.
            val fragment = PresentationController.fragmentManager.findFragmentById(R.id.promoAppliedDialogFragment) as PromoAppliedDialogFragment
            fragment.show()

            // Prefers the trimmed code that was actually searched, and keeps currentPromo when
            // nothing is pending.
            SearchBestOfferHandler.pendingMessage?.let { currentPromo = it }
            BookingController.setPromoCode(currentPromo)

            updatePromoState(currentPromo)

            applyEvent.trigger()
            EmailChangedEvent(true)
            // Cleared only after updatePromoState, so that state check still compares against the
            // pending code.
            SearchBestOfferHandler.pendingMessage = null

            PresentationController.popBackStack("BookingFragment")
        }
    }

    fun updatePromoState(promo: String) {
        hasPromo.value = promo.isNotEmpty()
        descriptionResource.value = SettingsManager.loyaltyColour2
        if (promo.isNotEmpty()) EmailChangedEvent(true)

        val lastScheme1 = BookingController.bookingPromoCode ?: ""
        val lastScheme2 = SearchBestOfferHandler.pendingMessage ?: ""
        // Example: for "SAVE10" when the booking already holds "SAVE10", promoValid is false and
        // canApply is true. For "NEW" with no match, promoValid is true and canApply is false.
        promoValid.value = promo.isNotBlank() && !((promo == lastScheme1) || (promo == lastScheme2))
        val canApply1 = lastScheme1.isNotEmpty() && lastScheme1 == promo
        val canApply2 = lastScheme2.isNotEmpty() && lastScheme2 == promo
        canApply.value = canApply1 || canApply2
    }

    fun applyPromo(promo: String) {
        currentPromo = promo
        applyEvent.value = Unit

        // Applying a promo code replaces any loyalty code.
        if (BookingController.isLoyaltyCode) BookingController.isLoyaltyCode = false
        // Strips leading and trailing whitespace and control characters, and stores null when
        // nothing is left.
        SearchBestOfferHandler.pendingMessage = promo.trim { it <= ' ' }.takeIf { it.isNotEmpty() }
        val call = JourneyDetails("", SearchBestOfferPapp.SearchType.Promo, false, SearchBestOfferHandler.pendingMessage, null, false, true)
        // Any running search task is cancelled before the new one is stored in its place.
        SearchBestOfferHandler.searchBestOfferTask?.cancel(true)
        SearchBestOfferHandler.searchBestOfferTask = SearchBestOfferPapp.perform(call)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Recomputes the button state on every resume from the remembered code.
        updatePromoState(currentPromo)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(isVisible = false)

        handleEventInset(null)
        descriptionResource.value = SettingsManager.loyaltyColour2

        // currentPromo is never null, so this acts as isEmpty. It fills from the booking's code
        // only when nothing was entered, which keeps a typed code across restarts.
        if (currentPromo.isNullOrEmpty()) BookingController.bookingPromoCode?.let {
            currentPromo = it
            promoCode.value = it
        }
    }
}
