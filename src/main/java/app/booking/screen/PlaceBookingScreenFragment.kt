/*
 * Drives the booking-in-progress screen. handleState reads PlaceBookingController.bookingState
 * and, for each ordinal, does one of these: swaps the status text, plays or hides the Lottie
 * loading animation, slides the bottom sheet, shows a 3-D Secure page in the WebView, opens a
 * tagged confirm dialog, or leaves the screen. It runs on onResume and on each EventBus
 * StateChangedEvent, and some branches change bookingState themselves so that a later run takes
 * another branch. lastThreeDSecureUrl, webFadeAnimator and the handler's toggle runnable keep
 * state between runs, so a repeat run does not repost the form or stack animations. Most branches
 * dereference binding, so they need onCreateView to have built it.
 */
package app.booking.screen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyAnimatorListener
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.databinding.RelativeWebBinding
import app.events.ActionBarEvent
import app.events.BookingCancelledEvent
import app.events.ConfirmDialogParams
import app.events.DialogTagsEvent
import app.events.ResetSignal
import app.events.ScreenRect
import app.events.StateChangedEvent
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController.BookingState
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogPurpose
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingCancelledHandler
import com.ralvirex.premiumapp3.ui.fragments.BookingCancelledTextHandler
import com.ralvirex.premiumapp3.ui.fragments.CantBookAtmHandler
import com.ralvirex.premiumapp3.ui.fragments.CantBookAtmTextHandler
import com.ralvirex.premiumapp3.ui.fragments.DuplicateBookingCancelHandler
import com.ralvirex.premiumapp3.ui.fragments.DuplicateBookingTextHandler
import com.ralvirex.premiumapp3.ui.fragments.FailedTransactionHandler
import com.ralvirex.premiumapp3.ui.fragments.FailedTransactionTextHandler
import com.ralvirex.premiumapp3.ui.fragments.IncorrectPasswordHandler
import com.ralvirex.premiumapp3.ui.fragments.IncorrectPasswordTextHandler
import com.ralvirex.premiumapp3.ui.fragments.UnsureTransactionHandler
import com.ralvirex.premiumapp3.ui.fragments.UnsureTransactionTextHandler
import com.ralvirex.premiumapp3.ui.fragments.UpdateTimeWaitingCancelHandler
import com.ralvirex.premiumapp3.ui.fragments.UpdateTimeWaitingTextHandler
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.material.card.MaterialCardView
import com.talrono.judokit.android.JudoActivity
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R
import java.nio.charset.StandardCharsets
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifImageView

/**
 * Draws the place-booking screen from PlaceBookingController.bookingState. Each StateChangedEvent, and
 * each onResume, runs handleState again, so every branch there must be fine to repeat.
 */
class PlaceBookingScreenFragment : BaseFragment<RelativeWebBinding>(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    override fun getScreenName(): String = "PlaceBookingFragment"

    companion object {
        @JvmStatic
        fun isCurrentBooking(bookingId: Int): Boolean {
            val fragment = PresentationController.findFragmentByTag<androidx.fragment.app.Fragment>("PlaceBookingFragment")
            if (fragment != null) {
                val booking = PlaceBookingController.booking
                if (booking != null && booking.bookingId == bookingId) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Request code for the payment activity launched in handleState ordinal 20. onActivityResult
     * reacts only to results carrying this code.
     */
    private val judoRequestCode = 1
    /**
     * Dialog tags: each is passed as the tag of one confirm dialog in handleState and listed again
     * in the DialogTagsEvent built in onDestroyView.
     */
    private val failedTransactionTag = "FailedTransactionStatus"
    private val unsureTransactionTag = "UnsureTransactionStatus"
    private val cantBookAtmTag = "CantBookAtm"
    private val bookingCancelledTag = "BookingCancelled"
    private val incorrectPasswordTag = "IncorrectPassword"
    private val duplicateBookingTag = "DuplicateBooking"
    private val updateTimeWaitingTag = "UpdateTimeWaiting"

    /**
     * One client instance serves the WebView for the whole fragment. Ordinal 7 calls its
     * startTimeout right after posting the 3-D Secure form.
     */
    private val webClient = PlaceBookingController.PaymentWebViewClient()
    /**
     * Bound to the looper of the thread that constructs the fragment, and textToggleRunnable runs
     * on it.
     */
    private val handler = Handler()
    /**
     * Flipped on each textToggleRunnable pass to pick which of the two waiting messages is shown.
     */
    private var showingAlternateText = false
    /**
     * The fade currently running on webLayout. showWebLayout and ordinal 9 cancel it before
     * starting a new one, so two fades on webLayout never run against each other.
     */
    private var webFadeAnimator: ObjectAnimator? = null
    /**
     * URL of the last 3-D Secure form posted. Ordinals 7, 8 and 9 compare it with the controller's
     * threeDSecurePostPage, and a match means that form was already posted.
     */
    private var lastThreeDSecureUrl: String? = null

    // Alternates the waiting message every five seconds while the booking may still be cancelled
    private val textToggleRunnable: Runnable = Runnable {
        // Nothing happens while hidden or once the state is no longer TimeToCancel. Since no new
        // post is made in that case, the cycle stops there until ordinal 12 posts it again.
        if (isVisible) {
            if (PlaceBookingController.bookingState == BookingState.TimeToCancel) {
                // The travel-account wording is used only while the account is also pending
                // authorisation.
                val messageText = getString(if (PlaceBookingController.instance.isTravelAccount && PlaceBookingController.instance.isPendingAuthorisation) R.string.sorry_about_this_still_waiting_approval else R.string.sorry_about_this)
                val messageSpannable = SpannableString(messageText)
                // Bold runs from the first newline to the end, so each string needs a newline. For
                // example, for "Line one\nLine two" the span covers "\nLine two".
                messageSpannable.setSpan(StyleSpan(Typeface.BOLD), messageText.indexOf('\n'), messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val alternateText = getString(if (PlaceBookingController.instance.isTravelAccount && PlaceBookingController.instance.isPendingAuthorisation) R.string.dont_worry_will_find_driver_thumb else R.string.dont_worry)
                val alternateTextSpannable = SpannableString(alternateText)
                alternateTextSpannable.setSpan(StyleSpan(Typeface.BOLD), alternateText.indexOf('\n'), alternateText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The first pass flips false to true and shows messageSpannable. Five seconds
                // later it flips back and shows alternateTextSpannable, and the two keep
                // alternating.
                showingAlternateText = !showingAlternateText
                binding!!.loadingText.setText(if (showingAlternateText) messageSpannable else alternateTextSpannable)
                // Removing before re-posting keeps a single pending copy, even if ordinal 12
                // posted one in the meantime.
                handler.removeCallbacks(this@PlaceBookingScreenFragment.textToggleRunnable)
                handler.postDelayed(this@PlaceBookingScreenFragment.textToggleRunnable, 5000)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == judoRequestCode) {
            // Only result code 2 counts as an error. Every other code, including RESULT_OK (-1)
            // and RESULT_CANCELED (0), starts the transaction status check.
            if (resultCode != 2) {
                PlaceBookingController.instance.startTransactionStatusCheck()
            } else {
                PlaceBookingController.instance.handleFailedTransaction()
            }
        }
    }

    /**
     * Back leaves the screen only in the PageLoadFinished state while visible; in every other
     * state this override does nothing.
     */
    override fun onBackPressed() {
        if (isVisible && PlaceBookingController.bookingState == BookingState.PageLoadFinished) {
            leaveBookingScreen()
        }
    }

    /**
     * Entry and re-entry slide the bottom sheet up and fade in loadingLayout together, both after
     * a 350 ms delay and lasting 350 ms. Exit and return play the same pair without delay, on an
     * accelerating curve.
     */
    override fun setupTransitions() {
        val enterTransitionSet = TransitionSet()
        enterTransitionSet.addTransition(Slide(Gravity.BOTTOM).addTarget(R.id.bottomSheet).apply {
            setStartDelay(350)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        enterTransitionSet.addTransition(Fade().apply {
            addTarget(R.id.loadingLayout)
            setStartDelay(350)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        setEnterTransition(enterTransitionSet)
        setReenterTransition(enterTransitionSet)
        val exitTransitionSet = TransitionSet()
        exitTransitionSet.addTransition(Slide(Gravity.BOTTOM).addTarget(R.id.bottomSheet).apply {
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
        })
        exitTransitionSet.addTransition(Fade().apply {
            addTarget(R.id.loadingLayout)
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
        })
        setExitTransition(exitTransitionSet)
        setReturnTransition(exitTransitionSet)
    }

    /**
     * Inflates the layout and builds RelativeWebBinding by hand. The arguments are positional, so
     * their order must match the binding constructor's parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.place_booking_screen, container, false)
        // Every view of the layout is required, as with a generated view binding
        fun <T : View> requiredView(id: Int): T = rootView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        binding = RelativeWebBinding(rootView as RelativeLayout,
                requiredView<MaterialCardView>(R.id.bottomSheet),
                requiredView<View>(R.id.judoCover),
                requiredView<RelativeLayout>(R.id.loadingLayout),
                requiredView<TextSwitcher>(R.id.loadingText),
                requiredView<LinearLayout>(R.id.loadingTextLayout),
                requiredView<MaterialCardView>(R.id.placeBookingScreenCancelBtn),
                requiredView<IconicsTextView>(R.id.placeBookingScreenCancelIcon),
                requiredView<MaterialCardView>(R.id.placeBookingScreenDeferredLayout),
                requiredView<TextView>(R.id.placeBookingScreenDeferredMessage),
                requiredView<TextView>(R.id.placeBookingScreenDeferredTitle),
                requiredView<ProgressBar>(R.id.progress),
                requiredView<LottieAnimationView>(R.id.startingAnimation),
                requiredView<GifImageView>(R.id.successAnimation),
                requiredView<RelativeLayout>(R.id.webLayout),
                requiredView<WebView>(R.id.wv3DSecurePage)
        )
        return binding!!.root
    }

    /**
     * Re-reading the state on each resume lets the screen catch up on changes made while it was
     * paused, including a cancellation that handleBookingCancellation skipped because the screen
     * was not resumed.
     */
    override fun onResume() {
        super.onResume()
        handleState(null)
    }

    /**
     * Reads binding to reach the view tree observer that onViewCreated registered on, and does
     * this before super.onDestroyView is called.
     */
    override fun onDestroyView() {
        binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Gathers all seven dialog tags that handleState can open dialogs under.
        DialogTagsEvent(arrayOf(failedTransactionTag,
                unsureTransactionTag,
                cantBookAtmTag,
                duplicateBookingTag,
                updateTimeWaitingTag,
                bookingCancelledTag,
                incorrectPasswordTag))
        super.onDestroyView()
    }

    /**
     * Called on every layout pass once onViewCreated registers it. While the screen is visible, it
     * copies the WebView's current pixel size into the controller, so the stored size follows
     * later layout changes.
     */
    override fun onGlobalLayout() {
        if (binding != null && isVisible) {
            PlaceBookingController.screenHeight = binding!!.wv3DSecurePage.getHeight()
            PlaceBookingController.screenWidth = binding!!.wv3DSecurePage.getWidth()
            ScreenRect(0, 0, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies any insets already stored in PresentationController at once, instead of waiting
        // for the next ResetSignal.
        handleEventInset(null)
        binding!!.wv3DSecurePage.setWebViewClient(webClient)
        val settings = binding!!.wv3DSecurePage.getSettings()
        // These JavaScript and zoom settings apply to the 3-D Secure page posted in ordinal 7.
        // Pinch zoom is allowed, while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        settings.setJavaScriptEnabled(true)
        settings.setBuiltInZoomControls(true)
        settings.setSupportZoom(true)
        settings.setLoadWithOverviewMode(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        // The cancel button's icon is set as text, using the icon font's formatted name.
        binding!!.placeBookingScreenCancelIcon.setText(RalvirexIcons.Icon.aci_close.formattedName)
        binding!!.placeBookingScreenCancelBtn.setOnClickListener(this)
        // The TextSwitcher cross-fades on every setText from handleState and textToggleRunnable.
        binding!!.loadingText.setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in))
        binding!!.loadingText.setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out))
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.NONE)
        ActionBarEvent(true)
        // Registered last, after the WebView and views are set up; onDestroyView removes it.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Slides the sheet down by its own height and marks it INVISIBLE only when the slide ends. The
     * deferred-warning card is hidden at once, even when the sheet is already hidden.
     */
    private fun hideBottomSheet() {
        if (binding!!.bottomSheet.getVisibility() == View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat<View>(binding!!.bottomSheet, View.TRANSLATION_Y, binding!!.bottomSheet.height.toFloat())
            animator.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (binding != null) {
                        binding!!.bottomSheet.visibility = View.INVISIBLE
                    }
                }
            })
            animator.start()
        }
        binding!!.placeBookingScreenDeferredLayout.setVisibility(View.GONE)
    }

    /**
     * Fades the cancel button out and leaves it INVISIBLE, so it keeps its layout space. Ordinal
     * 12 fades it back in when it is not VISIBLE.
     */
    private fun hideCancelButton() {
        if (binding!!.placeBookingScreenCancelBtn.getVisibility() == View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat<View>(binding!!.placeBookingScreenCancelBtn, View.ALPHA, 1f, 0f).apply {
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (binding != null) {
                            binding!!.placeBookingScreenCancelBtn.visibility = View.INVISIBLE
                        }
                    }
                })
            }
            animator.start()
        }
    }

    /**
     * Fades the loading animation to alpha 0 and sets it GONE at the end. The start callback keeps
     * it VISIBLE while the fade runs.
     */
    private fun hideStartingAnimation() {
        if (binding!!.startingAnimation.getVisibility() == View.VISIBLE) {
            ObjectAnimator.ofFloat<View>(binding!!.startingAnimation, View.ALPHA, 0f).apply {
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (binding != null) {
                            binding!!.startingAnimation.visibility = View.GONE
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        if (binding != null) {
                            binding!!.startingAnimation.visibility = View.VISIBLE
                        }
                    }
                })
            }.start()
        }
    }

    /**
     * Shrinks successAnimation to zero on both axes while fading it out, with three animators
     * started together. judoCover itself is not changed here.
     */
    private fun hideJudoCover() {
        ObjectAnimator.ofFloat<View>(binding!!.successAnimation, View.SCALE_Y, 1f, 0f).apply {
            start()
        }
        ObjectAnimator.ofFloat<View>(binding!!.successAnimation, View.SCALE_X, 1f, 0f).apply {
            start()
        }
        ObjectAnimator.ofFloat<View>(binding!!.successAnimation, View.ALPHA, 1f, 0f).apply {
            start()
        }
    }

    /**
     * Leaves only while resumed; a screen that is not resumed ignores this event.
     */
    @Subscribe
    fun handleBookingCancellation(bookingCancelled: BookingCancelledEvent?) {
        if (this.isResumed()) {
            leaveBookingScreen()
        }
    }

    /**
     * Pads the top of webLayout by the system-window top inset, so its content sits below the top
     * system bar. Nothing changes until both binding and the stored insets exist.
     */
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            val insets = PresentationController.windowInsets
            binding!!.webLayout.setPadding(0, insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * Delivered on the main thread, as the view work below needs. Branches are chosen by ordinal,
     * so reordering BookingState's constants changes which branch each state takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleState(stateChanged: StateChangedEvent?) {
        val style = DialogStyle.TWO_BUTTON
        val dialogStyle2 = DialogStyle.ONE_BUTTON
        val state = PlaceBookingController.bookingState
        val ordinal = state.ordinal
        when (ordinal) {
            // Resets the controller and the selected travel program, then returns to the home
            // screen.
            0 -> {
                PlaceBookingController.instance.reset()
                BookingController.selectedTravelProgram = null
                PresentationController.popToHomeFragment()
            }
            // Ordinals 1 to 6 and 16 share one pattern: fade the web layer, hide the loading
            // animation and the sheet, then open a confirm dialog under its own tag, whose
            // handlers decide what follows.
            1 -> {
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                val title = getString(R.string.nocarsavailable_screen_we_are_sorry)
                // The ETA is converted to whole minutes and never shown below one. An averageETA
                // of 0 gives 1 and the one-minute string; 7 gives the x-minutes string with 7.
                val eta = Math.max(PlaceBookingController.journeyDetails!!.averageETA.toInt(), 1)
                val etaText = if (eta == 1) getString(R.string.nocarsavailable_screen_one_minute) else getString(R.string.nocarsavailable_screen_x_minutes, eta)
                ConfirmDialogParams(title, getString(R.string.nocarsavailable_screen_The_average_waiting) + " " + etaText + getString(R.string.nocarsavailable_screen_continue), getString(R.string.nocarsavailable_screen_yes), getString(R.string.nocarsavailable_screen_no), style, DialogPurpose.QUESTION, onTextConfirmed = UpdateTimeWaitingTextHandler, onCancel = UpdateTimeWaitingCancelHandler(this), tag = updateTimeWaitingTag)
            }
            2 -> {
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                ConfirmDialogParams(getString(R.string.nocarsavailable_screen_duplicate_title), getString(R.string.nocarsavailable_screen_duplicate), getString(R.string.nocarsavailable_screen_duplicate_yes), getString(R.string.nocarsavailable_screen_duplicate_no), style, DialogPurpose.QUESTION, onTextConfirmed = DuplicateBookingTextHandler, onCancel = DuplicateBookingCancelHandler(this), tag = duplicateBookingTag)
            }
            3 -> {
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                ConfirmDialogParams(getString(R.string.invalid_password), getString(R.string.invalid_password_message), getString(R.string.booking_screen_dialog_close), style = dialogStyle2, onTextConfirmed = IncorrectPasswordTextHandler(this), onCancel = IncorrectPasswordHandler(this), tag = incorrectPasswordTag)
            }
            4 -> {
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                val title = getString(R.string.booking_screen_error_dialog_title)
                val bookMessage = PlaceBookingController.cantBookMessage ?: getString(R.string.nocarsavailable_screen_no_cars_available)
                ConfirmDialogParams(title, bookMessage, getString(R.string.booking_screen_dialog_close), style = dialogStyle2, onTextConfirmed = CantBookAtmTextHandler(this), onCancel = CantBookAtmHandler(this), tag = cantBookAtmTag)
            }
            // Ordinals 5 and 6 first stop any page still loading in the WebView, then use the
            // string-resource-id form of ConfirmDialogParams.
            5 -> {
                binding!!.wv3DSecurePage.stopLoading()
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                ConfirmDialogParams(R.string.booking_unsure_connection_title, R.string.booking_unsure_connection_message, R.string.booking_unsure_connection_call, style = dialogStyle2, onTextConfirmed = UnsureTransactionTextHandler(this), onCancel = UnsureTransactionHandler(this), tag = unsureTransactionTag)
            }
            6 -> {
                binding!!.wv3DSecurePage.stopLoading()
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                ConfirmDialogParams(R.string.payment_failed_title, R.string.payment_failed_message, R.string.payment_failed_close, style = dialogStyle2, onTextConfirmed = FailedTransactionTextHandler(this), onCancel = FailedTransactionHandler(this), tag = failedTransactionTag)
            }
            7 -> {
                // Posts the form only when the URL differs from the one last posted, so repeat
                // runs of this branch, such as from onResume, leave the loaded page alone.
                if (PlaceBookingController.instance.threeDSecurePostPage != lastThreeDSecureUrl) {
                    lastThreeDSecureUrl = PlaceBookingController.instance.threeDSecurePostPage
                    val webView = binding!!.wv3DSecurePage
                    val threeDSecureResult = PlaceBookingController.booking?.threeDSecureResult
                    // Backslashes are stripped from both values, and each space in paReq becomes
                    // %2b, the percent-encoding of '+'. For example, "ab c" becomes "ab%2bc".
                    val paReq = threeDSecureResult?.paReq?.replace("\\", "")?.replace(" ", "%2b")
                    val acsUrl = threeDSecureResult?.acsUrl?.replace("\\", "")
                    // The body is form-style text sent as UTF-8 bytes to lastThreeDSecureUrl, and
                    // the client's timeout starts only after the post is issued.
                    webView.postUrl(lastThreeDSecureUrl!!, ("PaReq=" + paReq + "&AcsUrl=" + acsUrl).toByteArray(StandardCharsets.UTF_8))
                    webClient.startTimeout()
                }
                // Runs on every pass, so the loading text and the sheet show even when the form
                // was not reposted.
                showDeferredAndLoading()
            }
            8 -> {
                // If the controller now holds a URL that was not posted, the state is set back to
                // ThreeDSecurePage and a StateChangedEvent is built. Otherwise only the loading
                // view is shown.
                val purchaseHttps = PlaceBookingController.instance.threeDSecurePostPage
                if (purchaseHttps != lastThreeDSecureUrl) {
                    PlaceBookingController.bookingState = BookingState.ThreeDSecurePage
                    StateChangedEvent()
                } else {
                    showDeferredAndLoading()
                }
            }
            9 -> {
                val url = PlaceBookingController.instance.threeDSecurePostPage
                // Same URL check as ordinal 8. When the form already posted is current, the page
                // itself is revealed.
                if (url != lastThreeDSecureUrl) {
                    PlaceBookingController.bookingState = BookingState.ThreeDSecurePage
                    StateChangedEvent()
                } else {
                    // Shows the WebView, switches the action bar to back navigation and fades
                    // webLayout in to alpha 1, with ShowWebListener attached.
                    binding!!.wv3DSecurePage.setVisibility(View.VISIBLE)
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.BACK)
                    binding!!.judoCover.setVisibility(View.GONE)
                    if (webFadeAnimator != null) {
                        webFadeAnimator!!.cancel()
                    }
                    webFadeAnimator = ObjectAnimator.ofFloat<View>(binding!!.webLayout, View.ALPHA, 1f).apply {
                        addListener(ShowWebListener(this@PlaceBookingScreenFragment))
                    }
                    webFadeAnimator!!.start()
                    hideBottomSheet()
                }
            }
            10 -> {
                showCheckingBankMessage()
            }
            11 -> {
                val messageText = if (PlaceBookingController.instance.isTravelAccount && PlaceBookingController.instance.isPendingAuthorisation) {
                    getString(R.string.dont_worry_will_find_driver)
                } else {
                    getString(R.string.hold_on_tight, SessionHandler.firstName)
                }
                val messageSpannable = SpannableString(messageText)
                messageSpannable.setSpan(StyleSpan(Typeface.BOLD), messageText.indexOf('\n'), messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding!!.loadingText.setText(messageSpannable)
                playStartingAnimation()
                showWebLayout()
                startLoadingAnimation()
                showBottomSheet()
            }
            12 -> {
                // Remove-then-post restarts the message toggle at once and keeps one pending copy.
                handler.removeCallbacks(textToggleRunnable)
                handler.post(textToggleRunnable)
                playStartingAnimation()
                showWebLayout()
                startLoadingAnimation()
                showBottomSheet()
                // Fades the cancel button in only when it is not yet visible; repeat runs leave a
                // visible button alone.
                if (binding!!.placeBookingScreenCancelBtn.getVisibility() != View.VISIBLE) {
                    ObjectAnimator.ofFloat<View>(binding!!.placeBookingScreenCancelBtn, View.ALPHA, 0f, 1f).apply {
                        addListener(ShowCancelButtonListener(this@PlaceBookingScreenFragment))
                    }.start()
                }
            }
            13 -> {
                // The Boolean is captured once and passed by value to both Lottie listeners.
                val isPreBook = PlaceBookingController.foundDriverPreBook
                // Raises the frame cap from playStartingAnimation's 75 to 100, so the animation
                // can play past its looping section. LottieEndListener is added on every run of
                // this branch.
                binding!!.startingAnimation.setMaxFrame(100)
                binding!!.startingAnimation.addAnimatorUpdateListener(LottieEndListener(this, isPreBook))
                if (isPreBook) {
                    val messageText = getString(R.string.confirmed_booking)
                    val messageSpannable = SpannableString(messageText)
                    messageSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding!!.loadingText.setText(messageSpannable)
                    hideCancelButton()
                    hideJudoCover()
                }
                // If either system animation scale is 0, LottieStartListener is not registered and
                // the screen navigates straight on, but only when resumed.
                val animationScale = Settings.Global.getFloat(ApplicationInstance.context.contentResolver,
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                val transitionScale = Settings.Global.getFloat(ApplicationInstance.context.contentResolver,
                        Settings.Global.TRANSITION_ANIMATION_SCALE, 1f)
                if (animationScale == 0f || transitionScale == 0f) {
                    if (isResumed) {
                        navigateToBookingScreen()
                    }
                } else {
                    binding!!.startingAnimation.addAnimatorListener(LottieStartListener(this, isPreBook))
                }
                showWebLayout()
                startLoadingAnimation()
                showBottomSheet()
            }
            14 -> {
                val messageText = getString(R.string.ride_requested)
                val messageSpannable = SpannableString(messageText)
                messageSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding!!.loadingText.setText(messageSpannable)
                playStartingAnimation()
                showWebLayout()
                startLoadingAnimation()
                showBottomSheet()
            }
            15 -> leaveBookingScreen()
            16 -> {
                showWebLayout()
                hideStartingAnimation()
                hideBottomSheet()
                ConfirmDialogParams(getString(R.string.booking_screen_booking_cancelled_title), getString(R.string.booking_screen_booking_cancelled_message), getString(R.string.booking_screen_dialog_close), style = dialogStyle2, onTextConfirmed = BookingCancelledTextHandler(this), onCancel = BookingCancelledHandler(this), tag = bookingCancelledTag)
            }
            17 -> {
                val messageText = getString(R.string.hold_on_confirming_booking)
                val messageSpannable = SpannableString(messageText)
                messageSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding!!.loadingText.setText(messageSpannable)
                playStartingAnimation()
                showWebLayout()
                startLoadingAnimation()
                showBottomSheet()
            }
            18 -> showCheckingBankMessage()
            19 -> {
                // Only shows the cover; nothing else changes in this state.
                binding!!.judoCover.setVisibility(View.VISIBLE)
            }
            20 -> {
                // Launches the payment activity with the controller's options and moves the state
                // on at once. A later run of handleState, such as on resume after the activity
                // returns, then takes a different branch instead of launching it again.
                if (binding != null) {
                    val context = requireContext()
                    val intent = Intent(context, JudoActivity::class.java).apply {
                        putExtra("com.talrono.judokit.android.options", PlaceBookingController.judo)
                    }
                    startActivityForResult(intent, judoRequestCode)
                    PlaceBookingController.bookingState = BookingState.AppInitiatedPurchaseInProgress
                    StateChangedEvent()
                }
            }
        }
    }

    /**
     * Shared exit used by back press, the cancellation event and ordinal 15. The controller and
     * travel program are cleared before the pop, and an exception from popBackStack is caught with
     * no further action.
     */
    fun leaveBookingScreen() {
        PlaceBookingController.instance.reset()
        BookingController.selectedTravelProgram = null
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (e: Exception) {
        }
    }

    /**
     * Limits the Lottie animation to frames 0 to 75, touching it only when the range differs, so
     * repeated calls leave it alone. This also undoes the cap of 100 set in ordinal 13.
     */
    private fun playStartingAnimation() {
        if (binding!!.startingAnimation.minFrame != 0f || binding!!.startingAnimation.maxFrame != 75f) {
            binding!!.startingAnimation.setMinAndMaxFrame(0, 75)
        }
    }

    /**
     * Captures the booking id and the two flags, clears booking state and the loyalty cache, then
     * opens the confirmation screen for a pre-book or the details screen otherwise. Both screens
     * get POP_TO_TAG "CurrentLocationFragment".
     */
    fun navigateToBookingScreen() {
        if (PlaceBookingController.journeyDetails != null || PlaceBookingController.booking != null) {
            // Read before PlaceBookingController.instance.reset(), which clears what they come from.
            val bookingId = PlaceBookingController.booking!!.bookingId
            val isPreBook = PlaceBookingController.foundDriverPreBook
            val driverFoundTimeout = PlaceBookingController.driverFoundTimeout
            PlaceBookingController.instance.reset()
            BookingController.reset()
            CheckLoyaltyTransactionCache.clearCache()

            val appAddress = AddressController.pickupAddress
            if (appAddress != null) {
                // Re-applied after BookingController.reset(), using the address held by
                // AddressController.
                BookingController.updatePickUpAddress(appAddress)
            }
            if (isPreBook) {
                val fragment = BookingConfirmationFragment()
                val args = Bundle().apply {
                    putInt("BOOKING_ID", bookingId)
                    putBoolean("SHOW_NEW", true)
                    // driverFoundTimeout is passed as ASAP_BOOKING.
                    putBoolean("ASAP_BOOKING", driverFoundTimeout)
                    putString("POP_TO_TAG", "CurrentLocationFragment")
                }
                PresentationController.showFragment(fragment, "BookingConfirmationFragment", args)
            } else {
                val fragment = BookingDetailsFragment()
                val args = Bundle().apply {
                    putInt("BOOKING_ID", bookingId)
                    putString("POP_TO_TAG", "CurrentLocationFragment")
                }
                PresentationController.showFragment(fragment, "BookingDetailsFragment", args)
            }
        }
    }

    /**
     * Only the cancel button is handled. The dialog is looked up by id in the activity's fragment
     * manager, and if none is found nothing happens.
     */
    override fun onClick(v: View?) {
        val currentBinding = binding
        if (currentBinding != null && v == currentBinding.placeBookingScreenCancelBtn) {
            val bookingContent = PlaceBookingController.booking
            ApplicationInstance.logMessage("Show: CancelBookingDialogFragment")
            val fragment = PresentationController.activity.supportFragmentManager.findFragmentById(R.id.cancelBookingDialogFragment) as CancelBookingDialogFragment?
            if (fragment != null) {
                fragment.show(bookingContent!!)
            }
        }
    }

    /**
     * Slides the sheet back to translation 0, making it VISIBLE when the slide starts, and skips
     * the slide when it is already VISIBLE. The deferred card is filled and shown only when the
     * controller flags the warning, with the pre-auth price in its title.
     */
    private fun showBottomSheet() {
        if (binding!!.bottomSheet.getVisibility() != View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat<View>(binding!!.bottomSheet, View.TRANSLATION_Y, 0f).apply {
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        if (binding != null) {
                            binding!!.bottomSheet.visibility = View.VISIBLE
                        }
                    }
                })
            }
            animator.start()
        }
        if (PlaceBookingController.showDeferredWarning) {
            binding!!.placeBookingScreenDeferredLayout.visibility = View.VISIBLE
            binding!!.placeBookingScreenDeferredTitle.text = getString(R.string.warning_Text_Title, PlaceBookingController.formattedPreAuthPrice)
            binding!!.placeBookingScreenDeferredMessage.text = SettingsManager.deferredWarningText
        }
    }

    /**
     * Used by ordinals 10 and 18: bold full text, no back navigation, and the looping animation
     * over a faded web layer.
     */
    private fun showCheckingBankMessage() {
        val messageText = getString(R.string.hold_on_checking_bank)
        val messageSpannable = SpannableString(messageText)
        messageSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.loadingText.setText(messageSpannable)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.NONE)
        playStartingAnimation()
        showWebLayout()
        startLoadingAnimation()
        showBottomSheet()
    }

    /**
     * Starts Lottie looping with repeat count -1 unless it is already playing, then fades it to
     * alpha 1 if it is not VISIBLE. Both callbacks set VISIBLE.
     */
    private fun startLoadingAnimation() {
        if (!binding!!.startingAnimation.isAnimating()) {
            binding!!.startingAnimation.setRepeatCount(-1)
            binding!!.startingAnimation.playAnimation()
        }
        if (binding!!.startingAnimation.getVisibility() != View.VISIBLE) {
            ObjectAnimator.ofFloat<View>(binding!!.startingAnimation, View.ALPHA, 1f).apply {
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        if (binding != null) {
                            binding!!.startingAnimation.setVisibility(View.VISIBLE)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (binding != null) {
                            binding!!.startingAnimation.setVisibility(View.VISIBLE)
                        }
                    }
                })
            }.start()
        }
    }

    /**
     * Fades webLayout to alpha 0 and sets it INVISIBLE at the end, while the start callback makes
     * webLayout and loadingLayout VISIBLE. judoCover is hidden at once.
     */
    private fun showWebLayout() {
        binding!!.judoCover.setVisibility(View.GONE)
        if (webFadeAnimator != null) {
            webFadeAnimator!!.cancel()
        }
        webFadeAnimator = ObjectAnimator.ofFloat<View>(binding!!.webLayout, View.ALPHA, 0f).apply {
            addListener(object : EmptyAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (binding != null) {
                        binding!!.webLayout.visibility = View.VISIBLE
                        binding!!.loadingLayout.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (binding != null) {
                        binding!!.webLayout.visibility = View.INVISIBLE
                    }
                }
            })
        }
        webFadeAnimator!!.start()
    }

    /**
     * Used by ordinals 7 and 8: shows bold loading text with the WebView INVISIBLE, so the page
     * stays hidden until ordinal 9 sets it VISIBLE.
     */
    private fun showDeferredAndLoading() {
        val messageText = getString(R.string.loading_ellipsis)
        val spannableString = SpannableString(messageText)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.loadingText.setText(spannableString)
        binding!!.wv3DSecurePage.setVisibility(View.INVISIBLE)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.NONE)
        showWebLayout()
        showBottomSheet()
    }

}
