/*
 * Runs a change-password screen. The form's layout is bound by hand and its inputs stay locked
 * until a PasswordValidation event supplies the server's rule; until then a pattern from resources
 * is used. Submitting checks the entries locally, shows a waiting indicator and calls
 * ChangePassword. EventBus subscribers then take the outcome: ChangePasswordError shows a message,
 * and BlankSignal pops the fragment off the back stack.
 */
package app.ui.changepassword

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R

import app.booking.screen.BaseFragment
import app.databinding.CardEntryBinding
import app.events.ActionBarEvent
import app.events.ChangePasswordError
import app.events.BlankSignal
import app.events.EmailChangedEvent
import app.events.TitledMessage
import app.events.PasswordValidation
import app.events.ResetSignal
import app.booking.SettingsManager
import app.animation.EmptyTextWatcher

import org.greenrobot.eventbus.Subscribe

class ChangePasswordFragment : BaseFragment<CardEntryBinding>(), TextView.OnEditorActionListener {

    private val textWatcher = ChangePasswordTextWatcher()
    /**
     * Starts as an empty pattern, which matches only empty input. onViewCreated replaces it with
     * the resource rule, and handleEvent may replace it again with a server pattern.
     */
    private var passwordRegex = Regex("")
    /**
     * Stays empty until a validation event supplies a description. Otherwise submitPasswordChange
     * loads the resource text the first time a password fails the pattern.
     */
    private var passwordRequirement = ""

    /**
     * Shared by all three password fields, so an edit in any of them constructs an
     * EmailChangedEvent(true).
     */
    class ChangePasswordTextWatcher : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
        }
    }

    /**
     * Acts only while the fragment is visible. Any exception from popBackStack is swallowed, so a
     * back press in a bad fragment-manager state does nothing.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The entry slides wait 350 ms and then run for 350 ms, so the form is fully in place 700 ms
     * after entry starts. The exit slides start at once, finish within 350 ms and do not target
     * the progress bars.
     */
    override fun setupTransitions() {
        val interpolator = DecelerateInterpolator()
        val enterTransitions = TransitionSet()
        val formFields = Slide(Gravity.TOP).apply {
            addTarget(R.id.passwordTitle)
            addTarget(R.id.passwordRequirements)
            addTarget(R.id.newPassword)
            addTarget(R.id.oldPassword)
            addTarget(R.id.newPasswordProgressBar)
            addTarget(R.id.confirmPassword)
            duration = 350
            startDelay = 350
            this.interpolator = interpolator
        }
        enterTransitions.addTransition(formFields)

        val button = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changePasswordConfirm)
            addTarget(R.id.confirmPasswordProgressBar)
            duration = 350
            startDelay = 350
            this.interpolator = interpolator
        }
        enterTransitions.addTransition(button)

        enterTransition = enterTransitions
        reenterTransition = enterTransitions

        val exitInterpolator = AccelerateInterpolator()
        val exitTransitions = TransitionSet()

        val exitFormFields = Slide(Gravity.TOP).apply {
            addTarget(R.id.passwordTitle)
            addTarget(R.id.passwordRequirements)
            addTarget(R.id.newPassword)
            addTarget(R.id.oldPassword)
            addTarget(R.id.confirmPassword)
            duration = 350
            this.interpolator = exitInterpolator
        }
        exitTransitions.addTransition(exitFormFields)

        val exitButton = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changePasswordConfirm)
            duration = 350
            this.interpolator = exitInterpolator
        }
        exitTransitions.addTransition(exitButton)

        exitTransition = exitTransitions
        returnTransition = exitTransitions
    }

    /**
     * The root view is cast to RelativeLayout, so a layout with a different root type fails here
     * with a ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.change_password, container, false)

        // Binds the layout's views, failing with the name of the first one that is absent
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val changePasswordConfirm = view.findViewById<MaterialCardView>(R.id.changePasswordConfirm)
            ?: throw missingView(R.id.changePasswordConfirm)
        val confirmPassword = view.findViewById<CardViewEditText>(R.id.confirmPassword)
            ?: throw missingView(R.id.confirmPassword)
        val confirmPasswordProgressBar = view.findViewById<ProgressBar>(R.id.confirmPasswordProgressBar)
            ?: throw missingView(R.id.confirmPasswordProgressBar)
        val newPassword = view.findViewById<CardViewEditText>(R.id.newPassword)
            ?: throw missingView(R.id.newPassword)
        val newPasswordHolder = view.findViewById<FrameLayout>(R.id.newPasswordHolder)
            ?: throw missingView(R.id.newPasswordHolder)
        val newPasswordProgressBar = view.findViewById<ProgressBar>(R.id.newPasswordProgressBar)
            ?: throw missingView(R.id.newPasswordProgressBar)
        val oldPassword = view.findViewById<CardViewEditText>(R.id.oldPassword)
            ?: throw missingView(R.id.oldPassword)
        val passwordRequirements = view.findViewById<TextView>(R.id.passwordRequirements)
            ?: throw missingView(R.id.passwordRequirements)
        val passwordTitle = view.findViewById<TextView>(R.id.passwordTitle)
            ?: throw missingView(R.id.passwordTitle)

        // The binding is stored in the base class's binding field, which every later binding!!
        // access relies on, so this must run before onViewCreated.
        val newBinding = CardEntryBinding(
            view as RelativeLayout,
            changePasswordConfirm,
            confirmPassword,
            confirmPasswordProgressBar,
            newPassword,
            newPasswordHolder,
            newPasswordProgressBar,
            oldPassword,
            passwordRequirements,
            passwordTitle
        )
        binding = newBinding
        return binding!!.root
    }

    /**
     * Returns false for other actions, or while the confirm button is still disabled, so the
     * editor's default handling still runs. The button stays disabled until the validation rule
     * arrives, so pressing GO before then does nothing.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (binding!!.changePasswordConfirm.isEnabled) {
                submitPasswordChange()
                handled = true
            }
        }
        return handled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly with null so the top inset is applied now, not only when a later
        // ResetSignal arrives.
        handleEventInset(null)
        binding!!.oldPassword.customTextWatcher = textWatcher
        binding!!.newPassword.customTextWatcher = textWatcher
        binding!!.confirmPassword.customTextWatcher = textWatcher
        binding!!.confirmPassword.setCustomEditorAction(this)
        binding!!.changePasswordConfirm.setCardBackgroundColor(SettingsManager.colourStateList)

        binding!!.changePasswordConfirm.setOnClickListener { submitPasswordChange() }

        // The confirm button, new and confirm fields start disabled with their spinners visible;
        // handleEvent reverses this once the validation rule arrives.
        binding!!.changePasswordConfirm.apply {
            isSelected = true
            isEnabled = false
        }

        binding!!.apply {
            newPassword.isEnabled = false
            confirmPassword.isEnabled = false
            confirmPasswordProgressBar.visibility = View.VISIBLE
            newPasswordProgressBar.visibility = View.VISIBLE
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)

        // Requests the server rule; its answer comes back through handleEvent. The local resource
        // pattern is the one in use unless that answer carries a pattern.
        GetPasswordValidationRegex.perform(null)
        passwordRegex = Regex(getString(R.string.password_regex_rule))
    }

    /**
     * The parameter is nullable so the method can be called outside EventBus. It does nothing if
     * the view is gone or no insets are known yet. Otherwise it pads the root by the top system
     * inset, for example 24 px.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun getScreenName() = "ChangePasswordFragment"

    /**
     * The checks run in a fixed order and the first failure wins. For example, new "abc1" with
     * confirm "abc2" reports a mismatch before any pattern check. If new equals the old password,
     * the same-password error is shown. Regex.matches needs the whole new password to fit the
     * pattern, not just part of it.
     */
    private fun submitPasswordChange() {
        hideKeyboard()
        val oldPassword = binding!!.oldPassword.text
        val confirmPassword = binding!!.confirmPassword.text
        val newPassword = binding!!.newPassword.text

        if (newPassword != confirmPassword) {
            TitledMessage(R.string.error_password_dont_match, R.string.error_check_and_try_again)
            binding!!.newPassword.error = ""
            binding!!.confirmPassword.error = ""
        } else if (oldPassword == newPassword) {
            TitledMessage(R.string.error_password_same, R.string.error_check_and_try_again)
            binding!!.newPassword.error = ""
        } else if (!passwordRegex.matches(newPassword)) {
            // The server description, once received, takes priority; the resource text is a
            // fallback that is cached after first use.
            if (passwordRequirement.isEmpty()) {
                passwordRequirement = getString(R.string.password_requirement)
            }
            TitledMessage(
                getString(R.string.error_password_invalid),
                passwordRequirement
            )
            binding!!.newPassword.error = ""
        } else {
            // The waiting indicator shown here is dismissed by whichever of
            // handleChangePasswordError or handleChangePasswordResponse receives the outcome.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

            // Only the new password passes through Utility.getMD5String; the confirm and old
            // values are passed as entered.
            ChangePassword.perform(
                Utility.getMD5String(newPassword),
                confirmPassword,
                oldPassword
            )
        }
    }

    @Subscribe
    fun handleChangePasswordError(changePasswordError: ChangePasswordError) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (changePasswordError.invalidPassword) {
            TitledMessage(R.string.invalid_password,
                R.string.invalid_password_message)
            binding!!.oldPassword.error = ""
        } else {
            TitledMessage(R.string.error_connection,
                R.string.error_check_and_try_again)
        }
    }

    @Subscribe
    fun handleChangePasswordResponse(changePasswordResponse: BlankSignal) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (ignored: Exception) {
        }
    }

    @Subscribe
    fun handleEvent(getPasswordValidation: PasswordValidation) {
        val validationRule = getPasswordValidation.validationRule
        if (validationRule != null) {
            val description = validationRule.description
            if (description != null) {
                passwordRequirement = description
            }
            val pattern = validationRule.pattern
            if (pattern != null) {
                passwordRegex = Regex(pattern)
            }
        }
        // Inputs are unlocked and spinners hidden even when no rule came back, so the user can
        // proceed with the fallback pattern.
        binding!!.apply {
            confirmPassword.binding.editText.isEnabled = true
            newPassword.binding.editText.isEnabled = true
            changePasswordConfirm.isEnabled = true
            confirmPasswordProgressBar.visibility = View.GONE
            newPasswordProgressBar.visibility = View.GONE
        }
    }
}
