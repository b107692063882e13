/*
 * Runs the email-and-password step of sign-up. The password field stays locked until the entered
 * email has been checked. Tapping the password field or pressing Next on the email starts an email
 * check, and each response is matched against the current text, so stale replies are dropped. An
 * unused address leads to a request for password rules, and that response unlocks the password
 * field and the confirm button. Submitting checks the password against the current regex and
 * stores the values in the fragment arguments. It then opens the validation-code screen or the
 * contract screen, depending on the telephone validation setting.
 */
package app.ui.signup

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.databinding.CardFormBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.EmailValidation
import app.events.PasswordValidation
import app.events.ResetSignal
import app.events.TitledMessage

class SignUpCredentialsFragment : BaseFragment<CardFormBinding>(), TextView.OnEditorActionListener, View.OnClickListener {


    /**
     * Can submit.
     */
    var canSubmit = false
    /**
     * The pattern.
     * Password regex for validation
     */
    var passwordRegex: Regex = "".toRegex()
    /**
     * The email that was last sent for checking. It is set before the reply arrives, so a repeat
     * of the same address sends no second request. A failed connection clears it, so the same
     * address can be checked again.
     */
    private var lastCheckedEmail = ""
    /**
     * The password requirements.
     * Password requirement to show while user is interacting.
     */
    private var passwordRequirement: String = ""

    /**
     * The text watcher.
     * Resets the password rules when the email differs from the last checked one.
     */
    private val textWatcher = object : EmptyTextWatcher() {
        // Both the email and password fields share this watcher, so typing in either runs it.
        // Rules are reset only when the email differs from the last checked one, so editing the
        // password after a good check keeps the field unlocked.
        override fun afterTextChanged(s: Editable) {

            // Hide error description when editing email
            EmailChangedEvent(true)

            // Once the email changes after a check, the button is disabled and the password field
            // is locked again until a new check passes.
            if (lastCheckedEmail != binding!!.credentialsEmail.text){
                resetPasswordRules()
            }
        }
    }

    override fun getScreenName() = "SignUpCredentialsFragment"

    /**
     * Runs only while the fragment is visible. Any exception from popping the back stack is
     * swallowed, so a failed pop leaves the screen in place.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                (PresentationController.activity).supportFragmentManager.popBackStack()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Setup transitions
     */
    override fun setupTransitions() {
        // Takes the fragment and the IDs of the views that take part in its transitions.
        FragmentTransitions.applyTransitions(
                this,
                R.id.credentialsCheers,
                R.id.credentialsTitle,
                R.id.credentialsDescription,
                R.id.credentialsEmail,
                R.id.credentialsPassword,
                R.id.credentialsConfirm)
    }

    /**
     * Starts a server check of the email, or does nothing if the address fails the local format
     * test or equals the last checked address.
     */
    private fun validateEmailIfChanged() {

        if (!Utility.isValidEmail(binding!!.credentialsEmail.text) || lastCheckedEmail == binding!!.credentialsEmail.text) {
            return
        }

        // Recorded before the request so both response handlers can tell whether a reply still
        // matches the field.
        lastCheckedEmail = binding!!.credentialsEmail.text
        binding!!.credentialsEmailProgressBar.visibility = View.VISIBLE
        ValidateEmailAddress.perform(binding!!.credentialsEmail.text)
    }

    /**
     * Only runs once the email has passed its checks, because both callers require an enabled
     * button or canSubmit.
     */
    private fun submitCredentials(email: String, password: String) {

        // Validate password against rules
        if (!password.matches(passwordRegex)){
            // The message pairs a fixed title with the current requirement text, which is the
            // default string or the server's description.
            TitledMessage(getString(R.string.error_password_invalid),passwordRequirement)
            binding!!.credentialsPassword.error = ""

            return
        }

        // Hide keyboard
        hideKeyboard()

        // Store data for transitions
        argsOrEmpty.putString("newPassword", password)
        // Stores the MD5 of the password alongside the plain value under a separate key.
        argsOrEmpty.putString("newPasswordHashed", Utility.getMD5String(password))
        // Read before the new email is written. On a first submit "newEmail" is absent, so ""
        // differs from the email and the result is true.
        val hasEmailChanged = argsOrEmpty.getString("newEmail", "") != email
        argsOrEmpty.putString("newEmail", email)
        // With email validation, a changed address clears "codeTimeout" so the code screen does
        // not reuse a timeout from an earlier address.
        if (SettingsManager.telephoneValidationMethod.isEmail) {
            if (hasEmailChanged) {
                // Clear stored timeout to allow the next activation
                argsOrEmpty.putSerializable("codeTimeout", null)
            }

            PresentationController.showFragment(ValidationCodeFragment(), "ValidationCodeFragment", argsOrEmpty)
        } else {
            PresentationController.showFragment(SignUpContractFragment(), "SignUpContractFragment", argsOrEmpty)
        }

    }

    /**
     * Clear input warnings and reset to password rules for entering the form.
     */
    private fun resetPasswordRules() {

        // Restores the defaults: the built-in requirement text and regex, a disabled button and a
        // hidden requirements label.
        passwordRequirement = getString(R.string.password_requirement)
        canSubmit = false
        binding!!.credentialsConfirm.isEnabled = false
        binding!!.credentialsDescription.setText(R.string.sign_up_credentials_description)
        passwordRegex = getString(R.string.password_regex_rule).toRegex()
        binding!!.credentialsPasswordRequirements.visibility = View.GONE


        // Returning true consumes every touch, so taps never reach the password field while it is
        // locked. A press only starts the email check. The listener is removed once password rules
        // arrive.
        binding!!.credentialsPassword.editText.setOnTouchListener( object : View.OnTouchListener {

            override fun onTouch(view: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        validateEmailIfChanged() //When user taps after having completed the email enter
                    }
                }
                return true
            }
        })

        // Hide progress
        binding!!.credentialsEmailProgressBar.visibility = View.GONE
    }

    // ************************** //
    // Subscriptions

    @Subscribe
    fun handleEvent(getPasswordValidation: PasswordValidation) {
        // A reply for an address that is no longer in the field only hides the spinner and changes
        // nothing else.
        if (getPasswordValidation.email != binding!!.credentialsEmail.text) {
            // Response for an outdated email, ignore this one.
            binding!!.credentialsEmailProgressBar.visibility = View.GONE

            return
        }

        // Unlocks submission. This is the only place canSubmit becomes true.
        canSubmit = true
        binding!!.credentialsConfirm.isEnabled = true
        // Server values replace the defaults only where they are non-null. A null pattern keeps
        // the regex from the string resource.
        getPasswordValidation.validationRule?.let { rules ->
            rules.description?.let {
                binding!!.credentialsPasswordRequirements.text = it
                passwordRequirement = it
            }
            rules.pattern?.let {
                passwordRegex = it.toRegex()
            }
        }

        binding!!.credentialsEmailProgressBar.visibility = View.GONE
        // Removing the blocking touch listener lets taps reach the field. The focus change and the
        // keyboard then move the user straight into the password.
        binding!!.credentialsPassword.editText.setOnTouchListener(null)
        binding!!.credentialsPassword.onFocusChange(binding!!.credentialsPassword, true)
        Utility.showKeyboard(binding!!.credentialsPassword.editText)

        // The requirements label is shown 150 ms later rather than at once.
        binding!!.root.postDelayed( { binding!!.credentialsPasswordRequirements.visibility = View.VISIBLE }, 150)
    }

    /**
     * Event response to handle window insets
     */
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        // onViewCreated calls this with null, and it may also arrive as an event. With no view or
        // no insets it returns without changing padding.
        if (binding == null || PresentationController.windowInsets == null) {
            return
        }

        // Only the top system inset is applied, as top padding on the root.
        binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    @Subscribe
    fun handleValidateEmail(validateEmailAddress: EmailValidation) {
        // The same stale-reply check as for password rules. The spinner is hidden and the reply is
        // ignored.
        if (validateEmailAddress.email != binding!!.credentialsEmail.text) {
            // Response for an outdated email, ignore this one.
            binding!!.credentialsEmailProgressBar.visibility = View.GONE

            return
        }

        // Three cases. A result saying the user does not exist fetches the password rules, and the
        // spinner stays until that reply. A result saying the user exists gives an error. A
        // missing result is treated as a connection failure.
        if (validateEmailAddress.validation != null && !validateEmailAddress.validation!!.userExists) {
            // If the user doesn't exist, move to password rules
            GetPasswordValidationRegex.perform(binding!!.credentialsEmail.text)
        }
        else{
            if (validateEmailAddress.validation != null) {
                // Show unique message when matching account exists
                TitledMessage(
                        R.string.error_email_unique,
                        R.string.error_check_and_try_again)

                // An empty error string marks the field without any text of its own. The message
                // above carries the explanation.
                binding!!.credentialsEmail.error = ""
                binding!!.credentialsEmailProgressBar.visibility = View.GONE
            } else {
                TitledMessage(
                        R.string.error_connection,
                        R.string.error_check_and_try_again)

                // Unanswered, so the same address may be checked again.
                lastCheckedEmail = ""
                binding!!.credentialsEmailProgressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Acts only on the confirm card. The email is trimmed but the password is passed as typed.
     * canSubmit is not checked because the card stays disabled until it is true.
     */
    override fun onClick(view: View) {
        if (binding != null) {
            if (view === binding!!.credentialsConfirm) {
                submitCredentials(
                    binding!!.credentialsEmail.text.trim(),
                    binding!!.credentialsPassword.text
                )
            }
        }
    }

    /**
     * Binds views by hand. Each lookup is nested under the previous one, so the first missing view
     * stops the chain.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sign_up_credentials, container, false)

        // Bind the layout views, keeping the id being looked up for the error message
        var id = R.id.credentialsCheers
        val credentialsCheers = view.findViewById<TextView>(R.id.credentialsCheers)
        if (credentialsCheers != null) {
            id = R.id.credentialsConfirm
            val credentialsConfirm = view.findViewById<MaterialCardView>(R.id.credentialsConfirm)
            if (credentialsConfirm != null) {
                id = R.id.credentialsDescription
                val credentialsDescription = view.findViewById<TextView>(R.id.credentialsDescription)
                if (credentialsDescription != null) {
                    id = R.id.credentialsEmail
                    val credentialsEmail = view.findViewById<CardViewEditText>(R.id.credentialsEmail)
                    if (credentialsEmail != null) {
                        id = R.id.credentialsEmailHolder
                        val credentialsEmailHolder = view.findViewById<FrameLayout>(R.id.credentialsEmailHolder)
                        if (credentialsEmailHolder != null) {
                            id = R.id.credentialsEmailProgressBar
                            val credentialsEmailProgressBar = view.findViewById<ProgressBar>(R.id.credentialsEmailProgressBar)
                            if (credentialsEmailProgressBar != null) {
                                id = R.id.credentialsPassword
                                val credentialsPassword = view.findViewById<CardViewEditText>(R.id.credentialsPassword)
                                if (credentialsPassword != null) {
                                    id = R.id.credentialsPasswordRequirements
                                    val credentialsPasswordRequirements = view.findViewById<TextView>(R.id.credentialsPasswordRequirements)
                                    if (credentialsPasswordRequirements != null) {
                                        id = R.id.credentialsTitle
                                        val credentialsTitle = view.findViewById<TextView>(R.id.credentialsTitle)
                                        if (credentialsTitle != null) {
                                            // The root is cast to RelativeLayout, so a layout with
                                            // another root type throws here.
                                            binding = CardFormBinding(
                                                view as RelativeLayout,
                                                credentialsCheers,
                                                credentialsConfirm,
                                                credentialsDescription,
                                                credentialsEmail,
                                                credentialsEmailHolder,
                                                credentialsEmailProgressBar,
                                                credentialsPassword,
                                                credentialsPasswordRequirements,
                                                credentialsTitle
                                            )
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Go on the password submits only after email checks pass. Returning true consumes the
        // key.
        if (v === binding!!.credentialsPassword.editText && actionId == EditorInfo.IME_ACTION_GO && canSubmit) {
            submitCredentials(binding!!.credentialsEmail.text.trim(), binding!!.credentialsPassword.text)

            return true
        } else if (v === binding!!.credentialsEmail.editText && actionId == EditorInfo.IME_ACTION_NEXT) {
            // Next on the email is consumed only when it starts a new check. Otherwise false lets
            // the default action run.
            if (lastCheckedEmail != binding!!.credentialsEmail.text && !canSubmit) {
                validateEmailIfChanged() //When user hits next on keyboard
                return true
            }
        }

        return false
    }

    /**
     * Later steps use binding, so this relies on onCreateView having succeeded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adjust layout to fit window
        handleEventInset(null)

        // Set values
        binding!!.credentialsCheers.text = getString(
            R.string.cheers_user_name,
            argsOrEmpty.getString("firstName")!!.uppercase()
        )

        // Setup input
        binding!!.credentialsEmail.customTextWatcher = textWatcher
        binding!!.credentialsPassword.customTextWatcher = textWatcher
        binding!!.credentialsPassword.setCustomEditorAction(this)
        binding!!.credentialsEmail.setCustomEditorAction(this)
        binding!!.credentialsConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.credentialsConfirm.setOnClickListener(this)
        binding!!.credentialsConfirm.isSelected = true
        binding!!.credentialsConfirm.isEnabled = false

        // Drops any focus the password field gains while canSubmit is false. This backs up the
        // touch listener for focus that comes from keys or code.
        binding!!.credentialsPassword.editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, b ->
                if (b) {
                    if (!canSubmit) {
                        view.clearFocus()
                    }
                }
            }

        // Runs before the restored text is set, so the form always starts locked.
        resetPasswordRules()

        // Set values from backstack
        if (savedInstanceState == null) {
            if (argsOrEmpty.containsKey("newEmail")) {
                binding!!.credentialsEmail.text = argsOrEmpty.getString("newEmail", "")
            }
            if (argsOrEmpty.containsKey("newPassword")) {
                binding!!.credentialsPassword.text = argsOrEmpty.getString("newPassword", "")
            }
        }

        // Set action bar navigation state to back
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

}
