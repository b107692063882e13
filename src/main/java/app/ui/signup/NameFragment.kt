/*
 * Collects the user's first and last name during sign-up and forwards them to
 * SignUpCredentialsFragment. A single watcher on both fields enables the confirm card once each
 * holds at least two characters. Confirm or the keyboard Go action runs submitName, which trims
 * both names and checks them against namePattern before navigating. The names are added to the
 * fragment's own argument bundle, so values it already carries are passed along too. Back
 * behaviour and the action bar navigation mode depend on whether telephone validation uses SMS.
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

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.databinding.CardEditBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.ResetSignal
import app.events.TitledMessage

import org.greenrobot.eventbus.Subscribe

import java.util.regex.Pattern

class NameFragment : BaseFragment<CardEditBinding>(), TextView.OnEditorActionListener, View.OnClickListener {

    override fun getScreenName() = "NameFragment"
    /**
     * Compiled in onViewCreated; submitName dereferences it with !!, so it must not run before the
     * view is created.
     */
    private var namePattern: Pattern? = null

    public override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.nameTitle,
            R.id.nameDescription,
            R.id.nameFirstName,
            R.id.nameLastName,
            R.id.nameConfirm
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CardEditBinding.inflate(inflater, container, false).also { binding = it }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        // Accepts two or more characters, none of them a digit: "Al" and "Anne-Marie" match, "J"
        // is too short, and "Jo3" fails on the digit.
        namePattern = Pattern.compile("^[^0-9]{2,}$")
        binding!!.nameFirstName.customTextWatcher = nameWatcher
        binding!!.nameLastName.customTextWatcher = nameWatcher
        // Only the last name field handles the keyboard Go action.
        binding!!.nameLastName.setCustomEditorAction(this)
        binding!!.nameConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.nameConfirm.isSelected = true
        binding!!.nameConfirm.setOnClickListener(this)
        // Starts disabled; the watcher enables it once both names are long enough.
        binding!!.nameConfirm.isEnabled = false
        // Names from the arguments are filled in only on a fresh creation, not when the fragment
        // is recreated from saved state.
        if (savedInstanceState == null) {
            if (argsOrEmpty.containsKey("firstName")) {
                binding!!.nameFirstName.text = argsOrEmpty.getString("firstName", "")
            }
            if (argsOrEmpty.containsKey("lastName")) {
                binding!!.nameLastName.text = argsOrEmpty.getString("lastName", "")
            }
        }

        // With SMS validation the action bar offers no back navigation, which matches
        // onBackPressed sending the app to the background instead of popping.
        if (SettingsManager.telephoneValidationMethod.isSms) {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        }
        ActionBarEvent(false)
    }

    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            if (SettingsManager.telephoneValidationMethod.isSms) { // Exit to Android device from Name screen for SMS
                // moveTaskToBack(true) sends the whole task to the background without finishing
                // the activity.
                requireActivity().moveTaskToBack(true)
            } else {
                // Any exception from popping the back stack is caught and ignored, so in that case
                // back does nothing further.
                try {
                    ApplicationInstance.logMessage("popBackStack")
                    val supportFragmentManager = PresentationController.activity.supportFragmentManager
                    supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Submits only while the confirm card is enabled; otherwise the action is left to default
     * handling by returning false.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = if (actionId == EditorInfo.IME_ACTION_GO && binding!!.nameConfirm.isEnabled) {
        submitName()
        true
    } else {
        false
    }

    /**
     * Enables confirm when each field has more than one character: first "Jo" and last "Li" enable
     * it, while "J" does not. Lengths are untrimmed, so two spaces enable the card but trim to an
     * empty string that namePattern rejects in submitName.
     */
    private val nameWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
            binding!!.nameConfirm.isEnabled = binding!!.nameFirstName.length > 1 && binding!!.nameLastName.length > 1
        }
    }

    override fun onClick(view: View?) {
        if (binding != null) {
            if (view == binding!!.nameConfirm) {
                submitName()
            }
        }
    }

    private fun submitName() {
        hideKeyboard()
        val firstName: String = binding!!.nameFirstName.text.trim()
        val lastName: String = binding!!.nameLastName.text.trim()
        val isFirstNameCorrect = namePattern!!.matcher(firstName).matches()
        val isLastNameCorrect = namePattern!!.matcher(lastName).matches()
        if (isFirstNameCorrect && isLastNameCorrect) {
            // The bundle comes from argsOrEmpty, so keys given to this screen travel on to
            // SignUpCredentialsFragment along with the names.
            val bundle = argsOrEmpty
            bundle.putString("firstName", firstName)
            bundle.putString("lastName", lastName)
            PresentationController.showFragment(
                fragment = SignUpCredentialsFragment(),
                fragmentTag = "SignUpCredentialsFragment",
                args = bundle
            )
        } else {
            TitledMessage(R.string.error_name, R.string.error_check_and_try_again)
            // An empty error marks only the field that failed, and a field that passed is cleared
            // with null.
            binding!!.nameFirstName.error = if (isFirstNameCorrect) null else ""
            binding!!.nameLastName.error = if (isLastNameCorrect) null else ""
        }
    }

    /**
     * Pads the root by the top system window inset; it is called from onViewCreated and on each
     * ResetSignal, and skips when no view or insets are available.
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

}
