/*
 * Runs the password-reset screen. The user enters an email, and the confirm button enables only
 * once the input is longer than five characters. Submitting by button, keyboard Go or a pre-filled
 * email from the arguments checks the address, shows progress and starts SendPasswordEmail. The
 * result comes back as a PasswordSendResponse event. handleSendPassword then hides progress and
 * either opens SentResetFragment or shows a message and flags the input.
 */
package app.ui.signup

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.CardFormBinding2
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.PasswordSendResponse
import app.events.ResetSignal
import app.events.TitledMessage
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SendPasswordEmail
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class ForgotPasswordFragment : BaseFragment<CardFormBinding2>(), TextView.OnEditorActionListener, View.OnClickListener {

    override fun getScreenName() = "ForgotPasswordFragment"

    val textWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
            // Any edit clears the error flag left by a failed address check or a no-account
            // response.
            binding!!.input.error = null
            // the confirm button only becomes usable once more than five characters were typed
            binding!!.forgotPasswordConfirm.isEnabled = binding!!.input.length > 5
        }
    }

    @Subscribe
    fun handleSendPassword(response: PasswordSendResponse) {
        // The progress indicator is dismissed on every response, matching the show in
        // requestPasswordReset.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (response.success) {
            // show reset screen
            val email = binding!!.input.text.trim()
            // The `!!` throws if the arguments lack POP_TO_TAG. The value is passed on unchanged
            // to SentResetFragment.
            val popToTag = argsOrEmpty.getString("POP_TO_TAG")!!
            val fragment = SentResetFragment()
            val bundle = Bundle()
            bundle.putString("EMAIL", email)
            bundle.putString("POP_TO_TAG", popToTag)
            PresentationController.showFragment(fragment, "SentResetFragment", bundle)
        } else if(response.noAccount) {
            TitledMessage(R.string.password_reset_no_account, R.string.password_reset_no_account_check)
            // The error is set to an empty string, so the TitledMessage carries the explanation.
            // textWatcher clears it on the next edit.
            binding!!.input.error = ""
        } else {
            // suitable error
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    /**
     * The parameter is nullable so onViewCreated can call this directly. It does nothing without a
     * binding or known insets, and otherwise pads the top by the system window inset.
     */
    @Subscribe fun handleEventInset(resetSignal: ResetSignal?) {
        if (binding == null || PresentationController.windowInsets == null) return
        binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(this, R.id.forgotTitle, R.id.forgotEmail, R.id.forgotDescription, R.id.forgotPasswordConfirm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        binding!!.input.customTextWatcher = textWatcher
        binding!!.input.setCustomEditorAction(this)
        binding!!.forgotPasswordConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.forgotPasswordConfirm.isSelected = true
        binding!!.forgotPasswordConfirm.setOnClickListener(this)
        binding!!.forgotPasswordConfirm.isEnabled = false
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument email is used only on first creation, so recreation from saved state does
        // not send the request again.
        if (savedInstanceState == null && argsOrEmpty.containsKey("EMAIL_PARAM")) {
            // Posted rather than run inline, because onCreate precedes onCreateView and binding is
            // still null here.
            Handler().post {
                val email = argsOrEmpty.getString("EMAIL_PARAM", "")
                binding!!.input.text = email
                // A blank argument only fills the field. A non-blank one sends the request
                // straight away.
                if (!email.isBlank()) {
                    requestPasswordReset(binding!!.input.text.trim())
                }
            }
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Go counts only while the button is enabled, so the same more-than-five-characters rule
        // applies. Returning false lets other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_GO && binding!!.forgotPasswordConfirm.isEnabled) {
            requestPasswordReset(binding!!.input.text.trim())
            return true
        }
        return false
    }

    fun requestPasswordReset(email: String) {
        hideKeyboard()
        // Invalid addresses show a message and flag the field, and no request or progress starts.
        if (Utility.isValidEmail(email)) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            SendPasswordEmail.perform(email)
        } else {
            TitledMessage(R.string.error_email, R.string.error_check_and_try_again)
            binding!!.input.error = ""
        }
    }

    override fun onClick(v: View) {
        // Clicks arriving after the view is gone are ignored.
        if (binding == null) return
        when(v) {
            binding!!.forgotPasswordConfirm -> requestPasswordReset(binding!!.input.text.trim())
        }
    }

    override fun onBackPressed() {
        // Pops the back stack only while visible, and any exception from the fragment manager is
        // swallowed.
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                val fm = PresentationController.activity.supportFragmentManager
                fm.popBackStack()
            } catch (ignore: Exception) {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, since the fragment system attaches the returned view
        // itself.
        binding = CardFormBinding2.inflate(inflater, container, false)
        return binding!!.root
    }
}
