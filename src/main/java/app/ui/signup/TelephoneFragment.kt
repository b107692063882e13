/*
 * Collects a telephone number with a country picker, checks its format locally, then either sends
 * it for server validation or moves straight on to the next signup or email-recovery screen.
 * onCreateView builds SpinnerFormBinding by hand, and onViewCreated wires the listeners, the
 * country adapter and the shake animation that the submit paths rely on. A submit from the confirm
 * button or the keyboard's Go action runs submitTelephone, which starts ValidateTelephone; the
 * reply arrives as a TelephoneValidation event in handleValidateTelephone. The arguments bundle
 * holds state across these steps and is passed to the next fragment: "forgotEmail" selects the
 * recovery flow, and "telephone", "countryID" and "codeTimeout" are written here.
 */
package app.ui.signup

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ValidateTelephone
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.adapters.CountryFlagAdapter
import app.databinding.SpinnerFormBinding
import app.events.ActionBarEvent
import app.events.ShowSignal
import app.events.EmailChangedEvent
import app.events.TelephoneValidation
import app.events.TitledMessage
import app.events.ResetSignal
import app.booking.screen.BaseFragment

class TelephoneFragment : BaseFragment<SpinnerFormBinding>(), View.OnClickListener,
    View.OnFocusChangeListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {

    override fun getScreenName() = "TelephoneFragment"


    /**
     * Runs on every edit. It restores the normal colour captured in onViewCreated, so a red error
     * colour clears as soon as the user types, and it recomputes the border. Confirm is enabled
     * only when the field is non-empty and SettingsManager.loaded is true.
     */
    val telephoneWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
            binding!!.telephone.setTextColor(textColor)
            updateStrokeColor(binding!!.telephone.hasFocus())
            var enabled = s.isNotEmpty()
            if (enabled) enabled = SettingsManager.loaded
            binding!!.telephoneConfirm.isEnabled = enabled
        }
    }

    /**
     * Pops only while the fragment is visible, hiding the keyboard first; any exception from
     * logging or popping is caught and ignored.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {

            }
        }
    }

    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.telephoneTitle,
            R.id.telephoneDescription,
            R.id.telephoneCountryContainer,
            R.id.telephoneConfirm
        )
    }

    fun submitTelephone() {
        // Format is checked on the trimmed text before leading zeros are removed, so the zeros
        // still count toward validity.
        if (Utility.isValidTelephone(binding!!.telephone.text.trim().toString())) {
            hideKeyboard()
            // The entry's name, the same text shown in intDialCode, is prefixed to the trimmed
            // number after all leading zeros are stripped. For example, typed " 00123 " becomes
            // "123", and the result is name + "123".
            val telephone = getSelectedCountry(binding!!.country)!!.name + binding!!.telephone.text.trim()
                .replace("^0+".toRegex(), "")

            // countryID comes from textCache keyed by the entry's code; a missing key gives null,
            // which is stored and sent as is.
            val countryID = SettingsManager.textCache[getSelectedCountry(binding!!.country)!!.code]
            val etArgs = argsOrEmpty.getString("telephone", "")

            argsOrEmpty.putString("countryID", countryID)

            // The bundle's "telephone" is written by handleValidateTelephone for a number that
            // passed, so resubmitting it sends no new validation request and goes straight to the
            // next screen.
            if (etArgs != telephone) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                ValidateTelephone.perform(telephone, countryID)
            } else if (argsOrEmpty.getBoolean("forgotEmail", false) || SettingsManager.telephoneValidationMethod.isSms()) {
                PresentationController.showFragment(
                    ValidationCodeFragment(), "ValidationCodeFragment",
                    argsOrEmpty
                )
            } else {
                PresentationController.showFragment(
                    NameFragment(), "NameFragment",
                    argsOrEmpty
                )
            }
        } else {
            // Bad format: the message is shown and the text and border turn red. Because the text
            // now matches errorColor, updateStrokeColor keeps the border red until the next edit
            // resets the text colour.
            TitledMessage(R.string.error_telephone, R.string.error_check_and_try_again)
            binding!!.telephone.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            binding!!.telephoneCountryContainer.setStrokeColor(
                ContextCompat.getColor(requireContext(), R.color.red)
            )
            binding!!.telephoneCountryContainer.startAnimation(shakeAnimation)
        }
    }

    /**
     * Casts the spinner's current item to an adapter entry; the result is null when nothing is
     * selected.
     */
    fun getSelectedCountry(spinner: AdapterView<*>): CountryFlagAdapter.CountryEntry? {
        return spinner.selectedItem as CountryFlagAdapter.CountryEntry?
    }

    /**
     * Both colours are set in onViewCreated, before the watcher and focus listener are attached.
     * updateStrokeColor treats "current text colour equals errorColor" as the error state.
     */
    var textColor: Int = 0
    var errorColor: Int = 0
    /**
     * Four cases: focused and normal gives secondaryColour; unfocused and normal gives 0; in the
     * error state the border stays errorColor whether focused or not.
     */
    fun updateStrokeColor(hasFocus: Boolean) {
        if (hasFocus) {
            if (binding!!.telephone.currentTextColor != errorColor) {
                binding!!.telephoneCountryContainer.strokeColor = SettingsManager.secondaryColour
            } else {
                binding!!.telephoneCountryContainer.strokeColor = errorColor
            }
        } else {
            if (binding!!.telephone.currentTextColor != errorColor) {
                binding!!.telephoneCountryContainer.strokeColor = 0
            } else {
                binding!!.telephoneCountryContainer.strokeColor = errorColor
            }
        }
    }

    /**
     * Repeats the loading-state visibility from onViewCreated and installs a fresh adapter, which
     * moves the selection back to getCountryPosition(). It does nothing once the view's binding is
     * gone.
     */
    @Subscribe
    fun handleCountryCodesReady(event: ShowSignal) {
        val binding = this.binding
        if (binding != null) {
            val ready = SettingsManager.loaded
            binding.countryProgressBar.visibility = if (ready) View.GONE else View.VISIBLE
            binding.country.visibility = if (ready) View.VISIBLE else View.GONE
            binding.countryCaret.visibility = if (ready) View.VISIBLE else View.GONE
            binding.intDialCode.visibility = if (ready) View.VISIBLE else View.GONE
            binding.telephone.isEnabled = ready

            val ctx = requireContext()
            CountryFlagAdapter(ctx, true).apply {
                binding.country.adapter = this
                binding.country.setSelection(getCountryPosition())
                binding.intDialCode.text = getSelectedCountry(binding.country)?.name
            }
        }
    }

    /**
     * The nullable parameter lets onViewCreated call this directly with null. The root's top is
     * padded by the system window inset only when both the binding and the insets exist.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(
                0,
                PresentationController.windowInsets!!.systemWindowInsetTop,
                0, 0
            )
        }
    }

    @Subscribe
    fun handleValidateTelephone(validateTelephone: TelephoneValidation) {
        // The progress shown by submitTelephone is dismissed first, whatever the outcome.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        val forgotEmail = argsOrEmpty.getBoolean("forgotEmail", false)

        // content true means linked, false means unlinked, and a null validation or content means
        // neither, which ends in the connection-error branch.
        val linked = validateTelephone.validation?.content == true
        val unlinked = validateTelephone.validation?.content == false

        // Recorded only for the number that passed (linked when recovering the email, unlinked
        // when signing up), so submitTelephone sends a rejected number for validation again.
        if (if (forgotEmail) linked else unlinked) argsOrEmpty.putString("telephone", validateTelephone.telephone)

        if (linked && forgotEmail) {
            // Any stored codeTimeout is reset to null before the code screen receives the bundle.
            argsOrEmpty.putSerializable("codeTimeout", null)
            PresentationController.showFragment(
                ValidationCodeFragment(), "ValidationCodeFragment",
                argsOrEmpty
            )
        } else if (unlinked && forgotEmail) {
            // Recovery with an unlinked number gets the same red text, red border and shake as a
            // bad format, with its own message.
            TitledMessage(R.string.error_telephone_unlinked, R.string.error_check_and_try_again)
            binding!!.telephone.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            binding!!.telephoneCountryContainer.setStrokeColor(
                ContextCompat.getColor(requireContext(), R.color.red)
            )
            binding!!.telephoneCountryContainer.startAnimation(shakeAnimation)
        } else if (linked) {
            // Signup with a number that is already linked is rejected as not unique.
            TitledMessage(R.string.error_telephone_unique, R.string.error_check_and_try_again)
            binding!!.telephone.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            binding!!.telephoneCountryContainer.setStrokeColor(
                ContextCompat.getColor(requireContext(), R.color.red)
            )

            binding!!.telephoneCountryContainer.startAnimation(shakeAnimation)
        } else if (unlinked) {
            // An accepted signup number goes to code entry when the validation method is SMS,
            // otherwise straight to the name screen.
            if (SettingsManager.telephoneValidationMethod.isSms()) {
                argsOrEmpty.putSerializable("codeTimeout", null)
                PresentationController.showFragment(
                    ValidationCodeFragment(), "ValidationCodeFragment",
                    argsOrEmpty
                )
            } else {
                PresentationController.showFragment(
                    NameFragment(), "NameFragment",
                    argsOrEmpty
                )
            }

        } else {
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    /**
     * Created in onViewCreated and null before it; each error path passes it to startAnimation.
     */
    var shakeAnimation: TranslateAnimation? = null

    override fun onClick(view: View?) {
        if (binding != null) {
            // Tapping the caret opens the spinner's dropdown as if the spinner itself had been
            // tapped.
            if (view == binding!!.countryCaret) {
                binding!!.country.performClick()
            } else if (view == binding!!.telephoneConfirm) {
                submitTelephone()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.telephone,
            container,
            false
        )
        // a missing view fails with the name of its resource
        fun <T : View> required(id: Int): T =
            v.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
        binding = SpinnerFormBinding(
            v as RelativeLayout,
            required(R.id.country),
            required(R.id.countryCaret),
            required(R.id.countryProgressBar),
            required(R.id.intDialCode),
            required(R.id.telephone),
            required(R.id.telephoneConfirm),
            required(R.id.telephoneCountryContainer),
            required(R.id.telephoneDescription),
            required(R.id.telephoneTitle)
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        val ready = SettingsManager.loaded

        // While settings are not loaded, the spinner, caret and dial code are hidden, the progress
        // bar is shown and the number field is disabled. handleCountryCodesReady redoes this once
        // ShowSignal arrives.
        binding!!.countryProgressBar.visibility = if (ready) View.GONE else View.VISIBLE
        binding!!.country.visibility = if (ready) View.VISIBLE else View.GONE
        binding!!.countryCaret.visibility = if (ready) View.VISIBLE else View.GONE
        binding!!.intDialCode.visibility = if (ready) View.VISIBLE else View.GONE
        binding!!.telephone.isEnabled = ready
        // In recovery mode only the description text changes; the rest of the screen is shared
        // with signup.
        val forgotEmail = argsOrEmpty.getBoolean("forgotEmail", false)
        if (forgotEmail) {
            binding!!.telephoneDescription.setText(R.string.forgot_email_telephone_screen_description)
        }
        textColor = binding!!.telephone.textColors.defaultColor //capture textcolour here for use in afterTextChanged()
        errorColor = ContextCompat.getColor(requireContext(), R.color.red)
        binding!!.telephone.onFocusChangeListener = this
        binding!!.telephone.addTextChangedListener(telephoneWatcher)
        binding!!.telephone.setOnEditorActionListener(this)

        val ctx = requireContext()
        CountryFlagAdapter(ctx, true).apply {
            binding!!.country.adapter = this
            binding!!.country.setSelection(getCountryPosition())
            binding!!.intDialCode.text = getSelectedCountry(binding!!.country)?.name
        }
        binding!!.country.onItemSelectedListener = this

        binding!!.countryCaret.setOnClickListener(this)

        // Moves horizontally between -6 and +6 pixels (ABSOLUTE units). CycleInterpolator(3f)
        // repeats the swing three times over the 500 ms duration.
        shakeAnimation = TranslateAnimation(
            Animation.ABSOLUTE, -6f, Animation.ABSOLUTE, 6f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
        )
        shakeAnimation!!.duration = 500
        shakeAnimation!!.interpolator =
            CycleInterpolator(3f)

        binding!!.telephoneConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.telephoneConfirm.setOnClickListener(this)

        // Confirm starts disabled, and only telephoneWatcher enables it once there is text and
        // settings are loaded.
        binding!!.telephoneConfirm.isSelected = true
        binding!!.telephoneConfirm.isEnabled = false

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        ActionBarEvent(false)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Go submits only when confirm is enabled, so the keyboard follows the same rules as the
        // button. Returning false otherwise leaves the action to default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (binding!!.telephoneConfirm.isEnabled) {
                submitTelephone()
                return true
            }
        }
        return false
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        updateStrokeColor(hasFocus)
    }

    /**
     * Keeps the dial-code label in step with the chosen country's name.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        binding!!.intDialCode.text = getSelectedCountry(parent)!!.name
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
