/*
 * Shows the sign-in screen: an email and password form plus links to password recovery, email
 * recovery by phone, and sign-up. A single watcher on both fields enables the confirm card only
 * while both fields are non-empty. Confirm or the keyboard Go action trims the email and runs
 * attemptLogin, which validates it before calling Login.perform. The three navigation buttons open
 * ForgotPasswordFragment or TelephoneFragment with a POP_TO_TAG of LandingPageFragment. EventBus
 * @Subscribe handlers react to login responses and inset resets, showing errors or re-padding the
 * root view.
 */
package app.ui.signup

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.databinding.LandingPageBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.ResetSignal
import app.events.TitledMessage

import org.greenrobot.eventbus.Subscribe

class LandingPageFragment : BaseFragment<LandingPageBinding>(), View.OnClickListener, TextView.OnEditorActionListener {

    override fun getScreenName() = "LandingPageFragment"

    public override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.landingTitle,
            R.id.landingEmail,
            R.id.forgottenEmail,
            R.id.landingPassword,
            R.id.forgottenPassword,
            R.id.landingPageConfirm,
            R.id.alternatively,
            R.id.signUpContainer
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The local shadows the inherited binding property, so this method can use it without the
        // !! checks the other methods need.
        val binding = LandingPageBinding.inflate(inflater, container, false).also { binding = it }

        // The forgot-email link is made visible only when telephone validation uses SMS; otherwise
        // it keeps the visibility set in the layout.
        if (SettingsManager.telephoneValidationMethod.isSms) {
            binding.forgottenEmail.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called directly with null so the top inset padding is applied at creation, not only when
        // a ResetSignal is delivered.
        handleEventInset(null)

        val smsAppBookingVisible = SettingsManager.telephoneValidationMethod.isSms
        if (smsAppBookingVisible) {
            binding!!.forgottenEmail.setOnClickListener(this@LandingPageFragment)
            binding!!.forgottenEmail.visibility = View.VISIBLE
        }
        // Both fields share one watcher, so an edit to either one re-evaluates whether the confirm
        // card can be enabled.
        binding!!.landingEmail.customTextWatcher = emailWatcher
        binding!!.landingPassword.customTextWatcher = emailWatcher
        binding!!.landingPassword.setCustomEditorAction(this)
        binding!!.forgottenEmail.setOnClickListener(this)
        binding!!.forgottenPassword.setOnClickListener(this)
        binding!!.landingPageConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.landingPageConfirm.isSelected = true
        // Starts disabled because both fields begin empty; the watcher enables it once each field
        // has at least one character.
        binding!!.landingPageConfirm.isEnabled = false
        binding!!.landingPageConfirm.setOnClickListener(this)
        binding!!.signUp.setOnClickListener(this)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        ActionBarEvent(false)
    }

    override fun onBackPressed() {
        // Only acts while the fragment is visible, and then finishes the whole hosting activity
        // rather than popping a back stack entry.
        if (isVisible) {
            hideKeyboard()
            PresentationController.activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Prefill user email if set
        val prefilledEmail = argsOrEmpty.getString("email") ?: return
        binding!!.landingEmail.text = prefilledEmail
        // The key is removed after use so a later resume does not overwrite what the user has
        // typed since; when no email argument exists the method has already returned.
        argsOrEmpty.remove("email")
    }

    /**
     * Lengths are checked on the untrimmed text, so a field holding only spaces still counts as
     * filled; attemptLogin trims the email and rejects it through isValidEmail. The null check
     * skips callbacks that arrive while no view is bound.
     */
    private val emailWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (binding != null) {
                EmailChangedEvent(true)
                binding!!.landingPageConfirm.isEnabled =
                    binding!!.landingEmail.length != 0 && binding!!.landingPassword.length != 0
            }
        }
    }

    /**
     * Consumes the Go key only while the confirm card is enabled, so the keyboard cannot submit
     * with an empty field; any other action returns false and gets default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = if (actionId == EditorInfo.IME_ACTION_GO && binding!!.landingPageConfirm.isEnabled) {
        val username: String = binding!!.landingEmail.text.trim()
        attemptLogin(username)
        true
    } else {
        false
    }

    override fun onClick(v: View?) {
        if (binding != null) {
            // Clicks are matched by identity against the bound views, and a click on any other
            // view does nothing.
            if (v === binding!!.forgottenPassword) {
                hideKeyboard()
                // The trimmed email, possibly empty, is handed to the recovery screen so the user
                // need not retype it.
                val existingEmailAddress: String = binding!!.landingEmail.text.trim()
                PresentationController.showFragment(
                    fragment = ForgotPasswordFragment(),
                    fragmentTag = "ForgotPasswordFragment",
                    args = Bundle().apply {
                        putString("EMAIL_PARAM", existingEmailAddress)
                        putString("POP_TO_TAG", "LandingPageFragment")
                    }
                )
            } else if (v === binding!!.landingPageConfirm) {
                val username: String = binding!!.landingEmail.text.trim()
                attemptLogin(username)
            } else if (v === binding!!.signUp) {
                // The sign-up and forgotten-email branches are identical except for the
                // forgotEmail flag: false here, true below. Both mark registrationPending before
                // opening TelephoneFragment.
                hideKeyboard()
                ServiceController.registrationPending = true
                PresentationController.showFragment(
                    fragment = TelephoneFragment(),
                    fragmentTag = "TelephoneFragment",
                    args = Bundle().apply {
                        putBoolean("forgotEmail", false)
                        putString("POP_TO_TAG", "LandingPageFragment")
                    }
                )
            } else if (v === binding!!.forgottenEmail) {
                hideKeyboard()
                ServiceController.registrationPending = true
                PresentationController.showFragment(
                    fragment = TelephoneFragment(),
                    fragmentTag = "TelephoneFragment",
                    args = Bundle().apply {
                        putBoolean("forgotEmail", true)
                        putString("POP_TO_TAG", "LandingPageFragment")
                    }
                )
            }
        }
    }

    /**
     * The email is validated here rather than in the watcher, so the confirm card can be enabled
     * for text that is still rejected at this point.
     */
    private fun attemptLogin(username: String) {
        if (Utility.isValidEmail(username)) {
            hideKeyboard()
            ServiceController.registrationPending = false
            // The password is taken from the raw, untrimmed text and passed through
            // Utility.getMD5String, unlike the email, which the callers trim.
            val password: String = Utility.getMD5String(binding!!.landingPassword.text)
            // Before Login.perform runs, the flags are reset, the waiting progress view is shown
            // and any pending task is cleared.
            ServiceController.bounceRequired = false
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            Tasks.pendingTask = null
            Login.perform(username, password, false)
        } else {
            TitledMessage(R.string.error_email, R.string.error_check_and_try_again)
            // Clears any earlier password mark and flags only the email, since an invalid email is
            // the only failure found here.
            binding!!.landingPassword.error = null
            binding!!.landingEmail.error = ""
        }
    }

    /**
     * Pads the root by the system window's top inset. It does nothing if no view is bound or no
     * insets have been recorded yet.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(
                0, PresentationController.windowInsets!!.systemWindowInsetTop,
                0, 0
            )
        }
    }

    /**
     * Success only hides the keyboard. Any failure other than a timeout or an out-of-date version
     * marks both fields and shows the email/password error. A timeout reaches the last branch and
     * shows the connection error, and an out-of-date version shows nothing here.
     */
    @Subscribe
    fun handleLoginEvent(ev: EVENT_LOGIN_RESPONSE) {
        if (ev.getLoginStatus() === EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            hideKeyboard()
        } else if (ev.getLoginStatus() !== EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_TIME_OUT && ev.getLoginStatus() !== EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE) {
            TitledMessage(R.string.error_email_password, R.string.error_check_and_try_again)
            binding!!.landingEmail.error = ""
            binding!!.landingPassword.error = ""
        } else if (ev.getLoginStatus() !== EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE) {
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
