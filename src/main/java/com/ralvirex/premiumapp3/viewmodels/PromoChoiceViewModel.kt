/*
 * Prepares the promo-choice screen each time it starts. It picks string resources for the reward
 * and promo buttons from BookingController's loyalty and promo flags. It builds the rounded
 * gradient background from rewardAmount, then hides the action bar and sets back navigation. The
 * inset handler keeps insetHeight in step with the top system inset.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import app.events.ActionBarEvent
import app.events.ResetSignal
import org.greenrobot.eventbus.Subscribe

class PromoChoiceViewModel: BaseViewModel(), LifecycleObserver {

    val insetHeight = MutableLiveData<Int>()
    val rewardLabel = MutableLiveData<Int>()
    val promoLabel = MutableLiveData<Int>()
    val promoBackground = MutableLiveData<GradientDrawable>()
    /**
     * Must be set before the view starts. It is read only in onStartView, so a later change shows
     * up only at the next start.
     */
    var rewardAmount: Float = 0f

    @Subscribe
    fun handleEventInset(tick: ResetSignal?) {
        PresentationController.windowInsets?.let { windowInsets ->
            insetHeight.value = windowInsets.systemWindowInsetTop
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // Example: with a loyalty code applied, the reward label becomes
        // apply_reward_applied_remove instead of the use-reward text.
        rewardLabel.value = if (BookingController.isLoyaltyCode)
            R.string.apply_reward_applied_remove
        else R.string.promo_choice_use_reward_amount
        promoLabel.value = if (BookingController.hasPromoCode)
            R.string.promo_choice_update_promo_code
        else R.string.promo_choice_use_promo_code
        promoBackground.value = ImageController.createRoundedGradient(rewardAmount)

        ActionBarEvent(isVisible = false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }
}
