/*
 * A sign-up step that prompts the user to add a card through StoreCardActivity or to skip straight
 * to ProfileImageFragment. The binding is set in onCreateView, and onViewCreated and the click
 * handler rely on it with non-null assertions, so it must exist first. EventBus subscribers move
 * on when payment events arrive: DefaultPaymentEvent opens ProfileImageFragment, and
 * SetDefaultPaymentErrorEvent does the same with an error message. ResetSignal reapplies the top
 * window inset.
 */
package app.ui.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.zcars.oldham.R
import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.ButtonPanelBinding
import app.events.ActionBarEvent
import app.events.CloseSignal
import app.events.DefaultPaymentEvent
import app.events.ResetSignal
import app.events.SetDefaultPaymentErrorEvent
import app.events.TitledMessage
import org.greenrobot.eventbus.Subscribe

// class used to show fragment prompting the user to add a credit card
class AddMyPosCardFragment : BaseFragment<ButtonPanelBinding>(), View.OnClickListener {
    /**
     * Back never pops this step: while visible it hides the keyboard and sends the whole task to
     * the background.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            requireActivity().moveTaskToBack(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.add_card_my_pos, container, false)
        // Every later binding!! in this class depends on this assignment having run.
        binding = ButtonPanelBinding.bind(view)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // apply the current window insets to the layout
        handleEventInset(null)
        val button = binding!!.addMyPosCardAdd
        button.setCardBackgroundColor(SettingsManager.colourStateList)

        // initialise card button view
        binding!!.addMyPosCardAdd.isSelected = true
        binding!!.addMyPosCardAdd.isEnabled = true
        binding!!.addMyPosCardAdd.setOnClickListener(this)
        binding!!.addMyPosCardSkip.setOnClickListener(this)

        // update action bar
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        ActionBarEvent(false)
    }

    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(this, R.id.addMyPosCardTitle, R.id.addMyPosCardDescription, R.id.addMyPosCardConfirmContainer)
    }

    /** Handle the event posted once the user has added a payment  */
    @SuppressWarnings("unused")
    @Subscribe
    fun handleAddingPaymentComplete(eventAddingPaymentComplete: DefaultPaymentEvent) {
        // start screen to allow user to set profile image
        PresentationController.showFragment(ProfileImageFragment(), "ProfileImageFragment")
    }

    /** Apply the window insets as top padding of the layout  */
    @SuppressWarnings("unused")
    @Subscribe
    fun handleEventInset(eventInset: ResetSignal?) {
        // Subscribers can fire before the view exists or before insets are known, so the padding
        // is skipped silently in either case.
        if (binding != null && PresentationController.windowInsets != null) {
            val root: View = binding!!.root
            // Only the top edge gets the inset; left, right and bottom padding are reset to 0.
            root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /** Handle the event posted when setting the default payment method returns an error  */
    @Suppress("UNUSED_PARAMETER")
    @SuppressWarnings("unused")
    @Subscribe
    fun handleSendSetDefaultPaymentMethodError(eventSetDefaultPaymentResponseError: SetDefaultPaymentErrorEvent) {
        // Cleared before the screen is replaced, so it already reads false when this fragment is
        // torn down.
        notifyOnDestroy = false
        PresentationController.showFragment(ProfileImageFragment(), "ProfileImageFragment")
        TitledMessage(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }

    override fun onClick(view: View?) {
        // After the view is destroyed, binding is null and clicks are ignored; the when matches
        // the clicked view against the two buttons, so any other view does nothing.
        binding?.let {
            when (view) {
                binding!!.addMyPosCardAdd -> {
                    try {
                        val intent = Intent(PresentationController.activity, StoreCardActivity::class.java)

                        val paymentDetails: TranslatedSettings.PaymentDetails = SettingsManager.settings.translatedSettings.paymentDetails

                        // The verification amount comes from the translated settings'
                        // testTransactionAmount, next to two fixed boolean extras.
                        intent.putExtra("verification_amount", paymentDetails.testTransactionAmount)
                        intent.putExtra("without_custom_name", true)
                        intent.putExtra("auto_reverse", true)
                        // Started from the controller's activity rather than the fragment, so the
                        // result for request code 2 goes to that activity's onActivityResult, not
                        // to this fragment.
                        PresentationController.activity.startActivityForResult(intent, 2)
                    } catch (e: Exception) {
                        // Any failure while building or starting the intent, including settings
                        // access, is swallowed and replaced by a CloseSignal.
                        CloseSignal()
                    }

                }
                binding!!.addMyPosCardSkip -> PresentationController.showFragment(ProfileImageFragment(), "ProfileImageFragment")
            }
        }
    }

    /**
     * The companion TAG serves both as the screen name and as the fragment's identifying tag.
     */
    override fun getScreenName(): String = TAG

    companion object {
        /** Tag identifying this fragment  */
        const val TAG: String = "AddMyPosCardFragment"
    }
}
