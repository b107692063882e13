/*
 * Runs a card's 3-D Secure check in a web view. launch packs the verification model and a return
 * tag into the arguments and shows the fragment, and onViewCreated posts the model's fields as a
 * form to its ACS URL. The web view reports back through onViewAction, which switches the progress
 * view and the page's visibility. On completion it marks a back-stack pop as pending and starts
 * the completion call on an IO coroutine. EventBus subscribers close the screen: a successful
 * payment-methods update pops back to the stored tag, and an AddressEvent pops one entry and shows
 * a declined message.
 */
package app.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.booking.SessionHandler
import app.booking.screen.BaseFragment
import app.databinding.CardVerificationFragmentBinding
import app.events.PaymentMethodsUpdatedEvent
import app.events.AddressEvent
import app.events.ActionBarEvent
import app.events.TitledMessage
import app.events.ResetSignal
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.talrono.judokit.android.model.CardVerificationModel
import com.talrono.judokit.android.ui.error.Show3dSecureWebViewError
import com.zcars.oldham.R
import app.animation.verification.CardVerificationAction
import app.animation.verification.CardVerificationListener
import app.animation.verification.TalroNoWebViewClient
import com.ralvirex.premiumapp3.services.complete3DSecure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import androidx.transition.Fade
import androidx.transition.Transition

/**
 * Acts as the listener for its own web view, so the progress view and the page's visibility follow
 * what the page reports.
 */
class CardVerificationFragment :
    BaseFragment<CardVerificationFragmentBinding>(),
    CardVerificationListener {

    override fun getScreenName(): String {
        return "CardVerificationFragment"
    }

    /**
     * Both fades last 350 ms. Entering decelerates and leaving accelerates, and each enter/reenter
     * or exit/return pair shares one transition object.
     */
    override fun setupTransitions() {
        val fadeIn: Transition = Fade()
        fadeIn.duration = 350
        fadeIn.interpolator = DecelerateInterpolator()
        enterTransition = fadeIn
        reenterTransition = fadeIn

        val fadeOut: Transition = Fade()
        fadeOut.duration = 350
        fadeOut.interpolator = AccelerateInterpolator()
        exitTransition = fadeOut
        returnTransition = fadeOut
    }

    /**
     * Pads the root by the top system window inset, and does nothing while there is no binding or
     * no insets are known. onViewCreated calls it directly, so the padding is applied before any
     * ResetSignal arrives.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(
                0,
                PresentationController.windowInsets!!.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CardVerificationFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        // This fragment is the CardVerificationListener, so web view actions come back to
        // onViewAction.
        binding!!.cardVerificationWebView.view = this

        // The model must be stored under this key, as launch does. The non-null assertion before
        // postUrl throws if it is absent.
        val cardVerificationModel: CardVerificationModel? =
            arguments?.getParcelable("CARD_VERIFICATION")
        val webView = binding!!.cardVerificationWebView
        // Posts the 3-D Secure form to the card issuer's ACS page
        try {
            // Each value is URL-encoded into the form body. For example, an MD of a/b becomes
            // MD=a%2Fb, and spaces become plus signs.
            val postData = String.format(
                Locale.ENGLISH,
                "MD=%s&TermUrl=%s&PaReq=%s",
                URLEncoder.encode(cardVerificationModel?.md, "UTF-8"),
                URLEncoder.encode("https://pay.talrono.com/Android/Parse3DS", "UTF-8"),
                URLEncoder.encode(cardVerificationModel?.paReq, "UTF-8")
            )
            // The receipt id is set on the web view before the page loads, with an empty string
            // when no model is present.
            webView.receiptId = cardVerificationModel?.receiptId ?: ""
            // The client gets the same return address that is sent as TermUrl, so both use one
            // value.
            webView.setWebViewClient(
                TalroNoWebViewClient("TalroNo", "https://pay.talrono.com/Android/Parse3DS")
            )
            webView.postUrl(
                cardVerificationModel!!.acsUrl,
                postData.toByteArray(StandardCharsets.UTF_8)
            )
        } catch (e: UnsupportedEncodingException) {
            // An encoding failure is rethrown as the library's 3-D Secure web view error instead
            // of being handled here.
            throw Show3dSecureWebViewError(e)
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    /**
     * Acts only while visible. Any exception from popping one back-stack entry is discarded, so
     * the back press simply ends.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager
                    .popBackStack()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only a successful update closes the screen: it dismisses the waiting progress and pops to
     * POP_TO_TAG, which launch always stores. A failed update is ignored here.
     */
    @Subscribe
    fun handlePaymentMethodsUpdatedSuccess(event_payment_methods_updated: PaymentMethodsUpdatedEvent) {
        if (event_payment_methods_updated.success) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            PresentationController
                .popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
        }
    }

    @Subscribe
    fun handleSaveCreditCardJudoError(event_save_talrono_credit_card_error: AddressEvent) {
        hideKeyboard()
        // notifyOnDestroy is cleared before the pop, so it already holds false while the fragment
        // leaves the stack.
        notifyOnDestroy = false
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager
                .popBackStack()
        } catch (e: Exception) {
        }
        // The declined message is shown even if the pop above failed.
        TitledMessage(
            R.string.credit_card_declined_title,
            R.string.credit_card_declined_default_message
        )
    }

    override fun onViewAction(action: CardVerificationAction) {
        // ShowProgressAction shows the waiting progress, and ShowWebViewAction reveals the page
        // and dismisses that progress.
        val status = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
        if (action is CardVerificationAction.ShowProgressAction) {
            EVENT_PROGRESS_VIEW(status)
        } else if (action is CardVerificationAction.ShowWebViewAction) {
            binding!!.cardVerificationWebView.setVisibility(View.VISIBLE)
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        } else if (action is CardVerificationAction.CompleteVerificationAction) {
            val receiptId = action.token
            val verificationResult = action.resultRef
            // The receipt id and the result go to Judo's 3-D Secure completion, and then the web
            // view is hidden. Any other action is ignored.
            // Once the card is saved, this screen is popped (cleared again on a failure).
            SessionHandler.popBackStackPending = true
            CoroutineScope(Dispatchers.IO).launch { complete3DSecure(receiptId, verificationResult) }

            // The page is hidden at once, without waiting for the completion call.
            binding!!.cardVerificationWebView.setVisibility(View.GONE)
        }
    }

    /**
     * Each launch stores four arguments. This fragment reads back CARD_VERIFICATION in
     * onViewCreated and POP_TO_TAG in the success handler.
     */
    companion object {
        /** Shows the 3-D Secure check for the card Judo has just registered. */
        fun launch(isRegistering: Boolean, isCardRequired: Boolean, cardVerificationModel: CardVerificationModel, popToTag: String) {
            val args = Bundle()
            args.putBoolean("IS_REGISTERING", isRegistering)
            args.putBoolean("IS_CARD_REQUIRED", isCardRequired)
            args.putParcelable("CARD_VERIFICATION", cardVerificationModel)
            args.putString("POP_TO_TAG", popToTag)
            PresentationController.showFragment(CardVerificationFragment(), "CardVerificationFragment", args)
        }
    }
}
