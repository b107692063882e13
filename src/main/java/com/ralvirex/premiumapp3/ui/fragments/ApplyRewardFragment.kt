/*
 * Runs the loyalty reward screen: a coordinator layout with a progress bar and three sub-screens
 * (a load-error screen, a balance-too-low screen and an apply-reward screen). onCreateView wires
 * them into hand-built bindings, and onViewCreated decorates the images and, unless a loyalty code
 * is already set, restarts the loyalty transaction load. Event-bus handlers then pick a
 * sub-screen: an error event reveals the error screen, and a transactions event reveals either the
 * apply screen or the too-low screen with computed text. Each reveal goes through animateScreenIn,
 * which slides the title in, cross-fades the screen over the spinner and rebuilds the exit
 * transition around whatever is now visible. Tapping the apply card shows a wait overlay and
 * starts an offer search; handleOfferEvent dismisses that overlay and reacts to the
 * SelectionEvent.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardAppliedDialogFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R

import app.booking.screen.ApplyRewardAlphaListener
import app.booking.screen.ApplyRewardAnimatorListener
import app.booking.screen.ApplyRewardStartListener
import app.booking.screen.BaseFragment
import androidx.transition.Fade
import app.animation.TypefaceSpan
import app.databinding.ConstraintButtonBinding
import app.databinding.ConstraintCardBinding
import app.databinding.ConstraintPlaceholderBinding
import app.databinding.PromoCoordinatorBinding
import app.events.ActionBarEvent
import app.events.ConfirmDialogParams
import app.events.EventGetLoyaltyCardError
import app.events.LoyaltyTransactions
import app.events.ResetSignal
import app.events.SelectionEvent
import app.booking.LoyaltyController
import app.booking.SettingsManager

import org.greenrobot.eventbus.Subscribe

/**
 * The binding from the base class is nullable; handlers that unwrap it with !! need the view to
 * exist when their event arrives, while the animation-end callbacks check it first.
 */
class ApplyRewardFragment : BaseFragment<PromoCoordinatorBinding>(), View.OnClickListener {
    override fun getScreenName(): String {
        return "ApplyRewardFragment"
    }

    /**
     * Static helpers take the fragment explicitly, so code outside the instance can call them with
     * a fragment reference.
     */
    companion object {

        /**
         * Ends a retry once the error screen has faded out: the progress bar shows again while the
         * transactions reload.
         */
        @JvmStatic
        fun finishApplyReward(applyRewardFragment: ApplyRewardFragment) {
            applyRewardFragment.binding?.progressBar?.apply {
                // Alpha is restored as well as visibility, because animateScreenIn leaves the bar
                // at alpha 0 before setting it GONE.
                alpha = 1f
                visibility = View.VISIBLE
            }
        }

        /**
         * Builds one 350 ms set with a fade and a top slide, targets only the ids of sub-screens
         * visible at the moment of the call, and installs it as both exit and return transition.
         * animateScreenIn calls it at the start and end of each reveal so the targets follow the
         * visibility changes. It needs a non-null binding.
         */
        @JvmStatic
        private fun buildSceneTransition(applyRewardFragment: ApplyRewardFragment) {
            val fadeTransition = Fade()
            val slideUpTransition = Slide(Gravity.TOP)

            // A TransitionSet plays its children together by default, so the titles slide while
            // the other views fade over the same 350 ms.
            var transitionSet = TransitionSet()
            transitionSet.duration = 350
            transitionSet.interpolator = AccelerateInterpolator()
            transitionSet.addTransition(fadeTransition)
            transitionSet.addTransition(slideUpTransition)

            val binding: PromoCoordinatorBinding = applyRewardFragment.binding!!

            // Customise transitions for which screens are showing atm
            if (binding.contentBinding.root.visibility == View.VISIBLE) {
                slideUpTransition.addTarget(R.id.validBalanceTitle)

                fadeTransition.addTarget(R.id.validBalanceDescription)
                fadeTransition.addTarget(R.id.validBalanceStars)
                fadeTransition.addTarget(R.id.validBalanceStars)
                fadeTransition.addTarget(R.id.validBalanceCard)
                fadeTransition.addTarget(R.id.validBalanceApply)
            }

            // footerBinding holds the balance-too-low screen, whose ids start with invalidBalance.
            if (binding.footerBinding.root.visibility == View.VISIBLE) {
                slideUpTransition.addTarget(R.id.invalidBalanceTitle)

                fadeTransition.addTarget(R.id.invalidBalanceDescription)
                fadeTransition.addTarget(R.id.invalidBalanceStars)
                fadeTransition.addTarget(R.id.invalidBalanceCard)
                fadeTransition.addTarget(R.id.invalidBalanceCard)
            }

            // headerBinding holds the load-error screen, whose ids start with applyRewardError.
            if (binding.headerBinding.root.visibility == View.VISIBLE) {
                slideUpTransition.addTarget(R.id.applyRewardErrorTitle)

                fadeTransition.addTarget(R.id.applyRewardErrorLoad)
                fadeTransition.addTarget(R.id.applyRewardErrorPlease)
                fadeTransition.addTarget(R.id.applyRewardErrorTryAgain)
                fadeTransition.addTarget(R.id.applyRewardErrorGiftStars)
                fadeTransition.addTarget(R.id.applyRewardErrorGiftImage)
                fadeTransition.addTarget(R.id.applyRewardErrorLine)
            }

            // Whenever a transition has no targets, androidx applies it to every view in the
            // scene; for example, the slide has none when only the spinner is visible.
            if (binding.progressBar.visibility == View.VISIBLE) {
                fadeTransition.addTarget(R.id.applyRewardProgress)
            }

            // These fragment properties are read when the fragment is next removed or popped, so
            // the most recent call decides the animation.
            applyRewardFragment.apply {
                exitTransition = transitionSet
                returnTransition = transitionSet
            }
        }
    }

    /**
     * Slides titleView from slideDragAmount to 0 and, starting 100 ms later, fades newScreen from
     * 0 to 1 while fading progressBar from 1 to 0. Callers pass minus the title's y plus height,
     * so the title starts just above its parent's top edge: y 40 and height 60 give -100.
     * onAnimEnd runs after the fade only if the view still exists.
     */
    fun animateScreenIn(
        slideDragAmount: Float,
        titleView: View,
        newScreen: View,
        progressBar: View,
        onAnimEnd: () -> Unit = {}
    ){

        var fadeValueAnimator =  ValueAnimator.ofFloat(0f, 1f)
        fadeValueAnimator.interpolator = AccelerateInterpolator()
        // The AnimatorSet below overrides the duration but keeps this delay, so the fade runs from
        // 100 ms to 450 ms while the slide runs from 0 to 350 ms.
        fadeValueAnimator.startDelay = 100
        fadeValueAnimator.addUpdateListener { animation ->
            newScreen.alpha = animation.animatedValue as Float
            // Screen and spinner alphas always add up to 1: at an animated value of 0.25 the
            // screen is at 0.25 and the spinner at 0.75.
            progressBar.alpha = 1f - animation.animatedValue as Float
        }

        fadeValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The screen becomes visible before buildSceneTransition runs, so its ids are
                // included in the rebuilt exit transition.
                newScreen.visibility = View.VISIBLE
                buildSceneTransition(this@ApplyRewardFragment)
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator) {}
        })
        // Animator also calls onAnimationEnd after a cancel, so this cleanup runs on both paths;
        // the binding check skips it once the view is gone.
        fadeValueAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (binding != null){
                    // GONE removes the fully transparent spinner from layout and touch handling;
                    // finishApplyReward shows it again for a retry.
                    progressBar.visibility = View.GONE
                    onAnimEnd()
                }
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })

        // Runs from the negative offset to 0, so the title moves down into its resting place while
        // the deceleration slows it near the end.
        var slideValueAnimator = ValueAnimator.ofFloat(slideDragAmount, 0f)
        slideValueAnimator.interpolator = DecelerateInterpolator()
        slideValueAnimator.addUpdateListener {  animation ->
            titleView.translationY = animation.animatedValue as Float
        }

        slideValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The offset is set before the title is shown, so the title is already above its
                // resting place when it becomes visible.
                titleView.translationY = slideDragAmount
                titleView.visibility = View.VISIBLE
                buildSceneTransition(this@ApplyRewardFragment)
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator) {}
        })
        slideValueAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The rebuild is repeated after the slide, skipping it if the view has been
                // destroyed meanwhile.
                if (binding != null){
                    buildSceneTransition(this@ApplyRewardFragment)
                }
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })

        // The set's 350 ms duration is applied to both child animators, which have none of their
        // own.
        AnimatorSet().apply {
            duration = 350
            playTogether(
                slideValueAnimator,
                fadeValueAnimator
            )
        }.start()
    }


    /**
     * Applies the top system window inset as top padding and resets the other three sides to 0.
     * The event value is unused, which lets onViewCreated call this with null; nothing changes if
     * the view or the stored insets are absent.
     */
    @Subscribe
    fun handleEventInset(inset: ResetSignal?){
        binding?.let { applyBinding ->
            PresentationController.windowInsets?.let { insets ->
                applyBinding.root.setPadding(0,insets.systemWindowInsetTop,0,0)
            }
        }

    }

    /**
     * Reveals the load-error screen over the spinner after the transaction load fails.
     */
    @Subscribe
    fun handleGetLoyaltyCardFromTransactionsError(getLoyaltyCardTransactionsError: EventGetLoyaltyCardError) {
        binding!!.run {

            headerBinding.run {

                // The retry button becomes clickable only once the reveal has finished; onClick
                // turns it off again when a retry starts, so a retry can't begin while a fade is
                // still running.
                animateScreenIn(slideDragAmount=-(label.y + label.height.toFloat()), titleView = label, newScreen = root, progressBar = progressBar){
                    button.isClickable = true
                }
            }
        }
    }


    /**
     * Chooses between the apply-reward screen and the balance-too-low screen from the loaded
     * balance and the settings, then reveals it.
     */
    @Subscribe
    fun handleGetLoyaltyCardFromTransactionsSuccess(getLoyaltyCardTransactionsSuccess: LoyaltyTransactions) {

        val currentBalance = LoyaltyController.loyaltyBalance
        val allowLoyaltyBelowQuote = SettingsManager.settings.translatedSettings.allowLoyaltyBelowQuote

        // && binds tighter than ||, so this reads (allowLoyaltyBelowQuote and balance > 0) or
        // price above limit. With allow false and the price above the limit, the apply screen
        // still shows; with allow true, a balance of 0 and the price within the limit, the too-low
        // screen shows.
        if (allowLoyaltyBelowQuote && currentBalance > 0 || BookingController.isPriceAboveLimit) {
            binding!!.run {

                contentBinding.run {

                    // The apply screen shows the current balance formatted in the default
                    // currency.
                    subtitleText.text = Utility.formatCurrency(SettingsManager.defaultCurrency, currentBalance)
                    animateScreenIn(slideDragAmount=-(titleText.y + titleText.height.toFloat()), titleView = titleText, newScreen = root, progressBar = progressBar)
                }
            }
        }
        else {
            // The too-low screen needs two texts: a value line and a description line, set by the
            // four cases below.
            var balanceDescriptionValue: CharSequence = ""
            var germanHackFirstDescription = ""

            // Each !! throws if the transaction content lacks a reward scheme or any of these
            // three values.
            val rewardBalance = getLoyaltyCardTransactionsSuccess.content.loyaltyRewardScheme!!.rewardBalance!!
            val rewardThreshold = getLoyaltyCardTransactionsSuccess.content.loyaltyRewardScheme!!.rewardThreshold!!
            val rewardPerUnit = getLoyaltyCardTransactionsSuccess.content.loyaltyRewardScheme!!.rewardPerUnit!!

            // Reached only when the price is within the limit: the screen shows the current
            // balance with a fixed description.
            if (!allowLoyaltyBelowQuote) {
                balanceDescriptionValue = Utility.formatCurrency(SettingsManager.defaultCurrency, currentBalance)
                germanHackFirstDescription = getString(R.string.apply_reward_journey_balance_description)
            }
            else if (rewardThreshold == rewardPerUnit) {
                balanceDescriptionValue = Utility.formatCurrency(SettingsManager.defaultCurrency,0.0)
                germanHackFirstDescription = ""
            }
            else if (getLoyaltyCardTransactionsSuccess.content.loyaltyRewardScheme!!.isCashScheme()) {
                balanceDescriptionValue = Utility.formatCurrency(SettingsManager.defaultCurrency, rewardBalance)
                germanHackFirstDescription = this.getString(
                    R.string.apply_reward_invalid_balance_description,
                    Utility.formatCurrency(SettingsManager.defaultCurrency, rewardThreshold)
                )
            }
            else {
                // The same formatted string is embedded in the text and measured for the span
                // offsets below, so both must come from this one call.
                val rewardBalanceString: String = Utility.getDecimalFormat().format(rewardBalance)

                // The singular resource is used only when the balance is exactly 1.0; any other
                // value, including 0, takes the plural one.
                val aboveThisAmount: String = getString(if(rewardBalance == 1.0) R.string.reward_any_pt else R.string.reward_any_pts, rewardBalanceString)

                balanceDescriptionValue = SpannableString(aboveThisAmount)

                val targetToSpanFullLength = aboveThisAmount.length
                // The span begins one character past the number. If the text were "12" followed by
                // a space and a unit word, start would be 3 and the span would cover the unit
                // word.
                val start = rewardBalanceString.length + 1
                val end = targetToSpanFullLength
                // The spans are skipped when the text is no longer than the number.
                if (rewardBalanceString.length < end) {
                    balanceDescriptionValue.setSpan(
                        TypefaceSpan(
                            Typeface.create(
                                ResourcesCompat.getFont(requireContext(), R.font.ralvirex_light),
                                Typeface.NORMAL
                            )
                        ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Together with the light typeface above, this halves the size of the styled
                    // range.
                    balanceDescriptionValue.setSpan(
                        RelativeSizeSpan(0.5f),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                val threshold = Utility.getDecimalFormat().format(rewardThreshold)
                // The threshold picks its own singular form for exactly 1.0 before being embedded
                // in the description.
                val thresholdInfo: String = getString(if(rewardThreshold == 1.0) R.string.reward_one_pt else R.string.reward_any_pts, threshold)
                germanHackFirstDescription = getString(R.string.apply_reward_invalid_balance_description, thresholdInfo)
            }

            // Both texts are set before the reveal starts, so the too-low screen never fades in
            // with stale values.
            binding!!.run {
                footerBinding.run {
                    subtitleText.text = balanceDescriptionValue
                    descriptionText.text = germanHackFirstDescription

                    animateScreenIn(slideDragAmount=-(titleText.y + titleText.height.toFloat()), titleView = titleText, newScreen = root, progressBar = progressBar)
                }
            }
        }
    }



    /**
     * Dismisses the wait overlay that the apply-card click showed, then records whether the
     * loyalty offer was selected.
     */
    @Subscribe
    fun handleOfferEvent(offerEvent: SelectionEvent) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (offerEvent.selected) {
            BookingController.isLoyaltyCode = true
            ApplicationInstance.logMessage("Show: PromoAppliedDialogFragment")
            // findFragmentById returns null when no fragment has this id, and the non-null cast
            // then throws, as it does for a fragment of another type.
            val paf = PresentationController.fragmentManager.findFragmentById(R.id.rewardAppliedDialogFragment) as RewardAppliedDialogFragment
            paf.show()

            // The stack is popped back to the booking entry only while this fragment is visible;
            // otherwise it is left as it is.
            if (isVisible) {
                PresentationController.popBackStack("BookingFragment")
            }
        }
        else {
            // Clearing the flag means onViewCreated restarts the transaction load the next time
            // this screen opens.
            BookingController.isLoyaltyCode = false

            ConfirmDialogParams(
                R.string.loyalty_failed_title,
                R.string.loyalty_failed_message,
                R.string.loyalty_failed_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON)


            if (isVisible) {
                PresentationController.popBackStack("BookingFragment")
            }
        }
    }

    /**
     * On entry, only the spinner fades in over 350 ms; the sub-screens are animated later by
     * animateScreenIn.
     */
    override fun setupTransitions() {
        val transition: Transition = Fade()
        transition.addTarget(R.id.applyRewardProgress)
        transition.duration = 350
        transition.interpolator = DecelerateInterpolator()
        enterTransition = transition
        reenterTransition = transition
    }

    /**
     * Handles two views: the apply-reward card and the error screen's retry button.
     */
    override fun onClick(view: View) {
        binding?.run {
            if (view == contentBinding.card) { // Apply the reward
                // The wait overlay shown here is dismissed in handleOfferEvent.
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

                BookingController.quoteRequested = true

                //Cancel any promo
                if (BookingController.hasPromoCode) { // cancel currently active promo code
                    BookingController.setPromoCode(null)
                }

                LoyaltyController.run{
                    // Any earlier offer search is cancelled before the new one is stored, so at
                    // most one stored search stays pending.
                    offerTask?.cancel(true)
                    offerTask = SearchBestOfferPapp.perform(JourneyDetails("", SearchBestOfferPapp.SearchType.Loyalty, false, "", null, true, false))
                }
            }

            else if (view == headerBinding!!.button) {
                var applyRewardFragment = this@ApplyRewardFragment
                // Clicks stay off until handleGetLoyaltyCardFromTransactionsError re-enables them
                // after the next error reveal.
                headerBinding!!.button.isClickable = false
                val binding = applyRewardFragment.binding!!
                // Animates from 1 to 0 over 350 ms; the alpha updates and the start and end work
                // are done by the three listener classes, each given the binding and this
                // fragment.
                ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 350
                    addUpdateListener(ApplyRewardAlphaListener(binding, applyRewardFragment))
                    addListener(ApplyRewardStartListener(binding, applyRewardFragment))
                    addListener(ApplyRewardAnimatorListener(binding, applyRewardFragment))
                }.also { valueAnimator ->
                    valueAnimator.start()
                }
            }
        }
    }

    // Finds a child view that the layout must contain
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Builds the bindings by hand with requireChild, so a missing id throws with its resource
     * name. The root must be a CoordinatorLayout and each sub-screen a ConstraintLayout, or the
     * casts throw.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Inflate the layout for this fragment
        val layout = layoutInflater.inflate(R.layout.apply_reward, viewGroup, false)

        // The error screen's views become headerBinding.
        val headerBinding = layout.requireChild<View>(R.id.applyRewardErrorScreen).run {
            val errorGiftImage = requireChild<ImageView>(R.id.applyRewardErrorGiftImage)
            val errorGiftStars = requireChild<ImageView>(R.id.applyRewardErrorGiftStars)
            val errorLine = requireChild<ImageView>(R.id.applyRewardErrorLine)
            val errorLoad = requireChild<TextView>(R.id.applyRewardErrorLoad)
            val errorPlease = requireChild<TextView>(R.id.applyRewardErrorPlease)
            val errorTitle = requireChild<TextView>(R.id.applyRewardErrorTitle)
            val errorTryAgain = requireChild<Button>(R.id.applyRewardErrorTryAgain)
            val errorGiftEndPh = requireChild<Placeholder>(R.id.errorGiftEndPh)
            val errorGiftTopStartPh = requireChild<Placeholder>(R.id.errorGiftTopStartPh)
            ConstraintButtonBinding(
                this as ConstraintLayout,
                errorGiftImage,
                errorGiftStars,
                errorLine,
                errorLoad,
                errorPlease,
                errorTitle,
                errorTryAgain,
                errorGiftEndPh,
                errorGiftTopStartPh
            )
        }

        // The progress bar is shared by the bindings and is the view that every reveal fades out.
        val progressBar = layout.requireChild<PromoProgressBar>(R.id.applyRewardProgress)

        // The balance-too-low screen's views become footerBinding.
        val footerBinding = layout.requireChild<View>(R.id.invalidBalanceScreen).run {
            val accumulatedText = requireChild<TextView>(R.id.invalidBalanceAccumulatedTxt)
            val invalidBalanceCard = requireChild<CardView>(R.id.invalidBalanceCard)
            val descriptionText = requireChild<TextView>(R.id.invalidBalanceDescription)
            val notAccumulatedText = requireChild<TextView>(R.id.invalidBalanceNotAccumulated)
            val invalidBalanceStars = requireChild<ImageView>(R.id.invalidBalanceStars)
            val invalidBalanceTitle = requireChild<TextView>(R.id.invalidBalanceTitle)
            val invalidBalanceValue = requireChild<TextView>(R.id.invalidBalanceValue)
            // These placeholder ids also occur in the apply screen; each lookup searches only its
            // own sub-screen's subtree, so each binding receives its own placeholders.
            val invalidBottomPh = requireChild<Placeholder>(R.id.starsBottomPh)
            val invalidEndPh = requireChild<Placeholder>(R.id.startEndPh)
            val invalidTopStartPh = requireChild<Placeholder>(R.id.topStartPh)
            ConstraintCardBinding(
                this as ConstraintLayout,
                accumulatedText,
                invalidBalanceCard,
                descriptionText,
                notAccumulatedText,
                invalidBalanceStars,
                invalidBalanceTitle,
                invalidBalanceValue,
                invalidBottomPh,
                invalidEndPh,
                invalidTopStartPh
            )
        }

        // The apply-reward screen's views become contentBinding.
        val contentBinding = layout.requireChild<View>(R.id.validBalanceScreen).run {
            val amountSpentBottomPh = requireChild<Placeholder>(R.id.starsBottomPh)
            val amountSpentEndPh = requireChild<Placeholder>(R.id.startEndPh)
            val amountSpentTopStartPh = requireChild<Placeholder>(R.id.topStartPh)
            val amountToSpendText = requireChild<TextView>(R.id.validBalanceAmountToSpendTxt)
            val buttonContainer = requireChild<MaterialCardView>(R.id.validBalanceApply)
            val buttonText = requireChild<TextView>(R.id.validBalanceApplyTxt)
            val card = requireChild<CardView>(R.id.validBalanceCard)
            val descriptionText = requireChild<TextView>(R.id.validBalanceDescription)
            val image = requireChild<ImageView>(R.id.validBalanceStars)
            val validBalanceTitle = requireChild<TextView>(R.id.validBalanceTitle)
            val validBalanceValue = requireChild<TextView>(R.id.validBalanceValue)
            ConstraintPlaceholderBinding(
                this as ConstraintLayout,
                amountSpentBottomPh,
                amountSpentEndPh,
                amountSpentTopStartPh,
                amountToSpendText,
                buttonContainer,
                buttonText,
                card,
                descriptionText,
                image,
                validBalanceTitle,
                validBalanceValue
            )
        }

        // Stored in the base class field, where the event handlers and animation callbacks read it
        // later.
        binding = PromoCoordinatorBinding(
            layout as CoordinatorLayout,
            headerBinding,
            progressBar,
            footerBinding,
            contentBinding
        )
        // The root is the inflated layout itself, so the fragment shows exactly the views just
        // bound.
        return binding!!.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Applies the stored insets at once, without waiting for a ResetSignal event.
        this.handleEventInset(null)

        // One faded stars bitmap is shared by the too-low screen, the apply screen and the error
        // screen.
        val bitmap = ImageController.applyFadeGradient(
            ImageController.drawableToBitmap(
                requireContext(),
                R.drawable.ic_gift_stars
            ),
            ImageController.RewardGraphic.STARS
        )
        binding!!.run {
            footerBinding.image.setImageBitmap(bitmap)

            contentBinding.run {
                // The gradient background uses the card's own corner radius, so it matches the
                // card's rounded shape.
                card.also { cardView ->
                    cardView.background = ImageController.createRoundedGradient(cardView.radius)
                }
                image.setImageBitmap(bitmap)
                // Only the card handles the apply tap; onClick compares the clicked view against
                // this card.
                card.setOnClickListener(this@ApplyRewardFragment)
            }

            headerBinding.run {
                button.run{
                    // The retry button's text takes the loyalty colour from the settings.
                    setTextColor(ColorStateList.valueOf(SettingsManager.loyaltyColour2))
                    setOnClickListener(this@ApplyRewardFragment)
                }

                imageFirst.setImageBitmap(
                    ImageController.applyFadeGradient(
                        ImageController.drawableToBitmap(requireContext(), R.drawable.ic_gift),
                        ImageController.RewardGraphic.GIFT
                    )
                )

                imageSecond.setImageBitmap(bitmap)

                imageThird.run {
                    setImageBitmap(
                        ImageController.applyFadeGradient(
                            ImageController.drawableToBitmap(
                                requireContext(),
                                R.drawable.ic_rewards_line
                            ), ImageController.RewardGraphic.LINE
                        )
                    )
                    // A radius of 0 gives the line image a square-cornered gradient background.
                    background = ImageController.createRoundedGradient(0f)
                }
            }

            // The spinner runs until animateScreenIn fades it out.
            progressBar.start()
        }

        var isLoyaltyCode = BookingController.isLoyaltyCode
        // When a loyalty code is already set, no transaction load is started here.
        if (!isLoyaltyCode) {
            LoyaltyController.restartTransactionLoad(0)
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }
}
