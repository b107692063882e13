/*
 * Lets the user replace their stored telephone number: they pick a country from a spinner, type
 * the number and their password, then confirm. submitTelephone builds the full number and takes
 * one of three paths: a server check through ValidateTelephone, a jump to ValidationCodeScreen, or
 * a direct SessionHandler.updateProfile call. Results come back as EventBus events to the
 * @Subscribe handlers, which dismiss the progress view and either show a message or pop the back
 * stack. The arguments bundle (argsOrEmpty) holds state shared across these steps: telephone,
 * PARAM_COUNTRY_ID, password and, when present, validationToken. The binding is built by hand in
 * onCreateView and must exist before onViewCreated and the listeners use it.
 */
package app.ui.changepassword

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ValidateTelephone
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R

import app.animation.EmptyTextWatcher
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.booking.adapters.CountryFlagAdapter
import app.booking.screen.BaseFragment
import app.databinding.ChangeTelephoneBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.ResetSignal
import app.events.RetrySignal
import app.events.ShowSignal
import app.events.TelephoneValidation
import app.events.TitledMessage
import app.events.VisibilityUpdate

import org.greenrobot.eventbus.Subscribe

class ChangeTelephoneFragment : BaseFragment<ChangeTelephoneBinding>(), View.OnFocusChangeListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {
    /**
     * Default text colour of the telephone field, read in onViewCreated; the text watcher puts it
     * back after an error has turned the text red.
     */
    private var textColor: Int = 0
    /**
     * Red resolved in onViewCreated; updateStrokeColor compares the field's current text colour
     * with it to tell whether the error state is showing.
     */
    private var errorColor: Int = 0
    /**
     * Null until onViewCreated builds it; every error path in submitTelephone and
     * handleValidateTelephone plays it on the number card.
     */
    private var shakeAnimation: TranslateAnimation? = null


    /**
     * One watcher serves both the telephone field and the password control, so editing either one
     * clears the red error text and recomputes whether confirm is enabled. The password must be
     * longer than one character.
     */
    private val textWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
            binding!!.telephone.setTextColor(textColor)
            // Runs after the colour reset, so the stroke leaves the error colour and returns to
            // the secondary colour or transparent.
            updateStrokeColor(binding!!.telephone.hasFocus())
            // Enabled once there is a number and a password, and settings are loaded.
            binding!!.changeTelephoneConfirm.isEnabled = binding!!.telephone.text.isNotEmpty() && binding!!.telephonePassword.length > 1 && SettingsManager.loaded
        }
    }

    override fun getScreenName(): String {
        return "ChangeTelephoneFragment"
    }

    /**
     * Acts only while the fragment is visible. If the fragment manager throws, the exception is
     * swallowed and back does nothing.
     */
    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            try {
                ApplicationInstance.logMessage("popBackStack")
                val fm = PresentationController.activity.supportFragmentManager
                fm.popBackStack()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * On enter and reenter, the title, number card and password slide in from the top and the
     * confirm card slides in from the bottom, each starting after 350 ms and lasting 350 ms with
     * deceleration.
     */
    override fun setupTransitions() {
        val enterTransitionSet = TransitionSet()
        val slideTransition = Slide(Gravity.TOP)
        slideTransition.addTarget(R.id.telephoneTitle)
        slideTransition.addTarget(R.id.changeTelephone)
        slideTransition.addTarget(R.id.telephonePassword)
        slideTransition.setStartDelay(350)
        slideTransition.setDuration(350)
        slideTransition.setInterpolator(DecelerateInterpolator())
        enterTransitionSet.addTransition(slideTransition)

        val slideUpTransition = Slide(Gravity.BOTTOM)
        slideUpTransition.addTarget(R.id.changeTelephoneConfirm)
        slideUpTransition.setStartDelay(350)
        slideUpTransition.setDuration(350)
        slideUpTransition.setInterpolator(DecelerateInterpolator())
        enterTransitionSet.addTransition(slideUpTransition)
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        // Exit and return reuse the same targets and directions, with no start delay and with
        // acceleration.
        val exitTransitionSet = TransitionSet()
        val slideTransition2 = Slide(Gravity.TOP)
        slideTransition2.addTarget(R.id.telephoneTitle)
        slideTransition2.addTarget(R.id.changeTelephone)
        slideTransition2.addTarget(R.id.telephonePassword)
        slideTransition2.setDuration(350)
        slideTransition2.setInterpolator(AccelerateInterpolator())
        exitTransitionSet.addTransition(slideTransition2)

        val slideUpTransition2 = Slide(Gravity.BOTTOM)
        slideUpTransition2.addTarget(R.id.changeTelephoneConfirm)
        slideUpTransition2.setDuration(350)
        slideUpTransition2.setInterpolator(AccelerateInterpolator())
        exitTransitionSet.addTransition(slideUpTransition2)
        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    /**
     * Builds the new number as the country entry's name plus the trimmed input with its leading
     * zeros removed. For example, an entry named +44 and the input " 07700 " give "07700", then
     * "7700", then "+447700".
     */
    fun submitTelephone() {
        hideKeyboard()

        // Empty or whitespace-only input skips to the error branch at the end.
        if (Utility.hasValue(binding!!.telephone.text.trim().toString())) {
            val countryEntry = getSelectedCountry(binding!!.country)!!
            val newPhone = countryEntry.name + Regex("^0+").replace(binding!!.telephone.text.trim(), "")
            val countryCode = SettingsManager.textCache[getSelectedCountry(binding!!.country)!!.code]
            val password = binding!!.telephonePassword.text

            val currentPhone = SessionHandler.telephone

            // Entering the number already held by SessionHandler is reported as an error instead
            // of being submitted.
            if (currentPhone != newPhone) {
                // The arguments hold the last number that handleValidateTelephone accepted, so
                // re-submitting that number skips the server check. The password is stored first
                // so that handleValidateTelephone's non-SMS branch can read it later.
                val isDifferent = argsOrEmpty.getString("telephone", "") != newPhone
                argsOrEmpty.putString("password", password)
                if (isDifferent) {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    ValidateTelephone.perform(newPhone, countryCode)
                } else if (SettingsManager.telephoneValidationMethod.isSms) {
                    PresentationController.showFragment(ValidationCodeScreen(), "ChangeValidationCodeFragment", argsOrEmpty)
                } else {
                    // The progress view stays up here; only the @Subscribe handlers below dismiss
                    // it.
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    SessionHandler.updateProfile(telephone = newPhone, countryId = countryCode, password = password)
                }
            } else {
                // Same error treatment as an empty number: a message, red text and stroke, and the
                // shake.
                TitledMessage(R.string.error_telephone_current, R.string.error_check_and_try_again)
                val primaryRed = ContextCompat.getColor(requireContext(), R.color.red)
                binding!!.telephone.setTextColor(primaryRed)
                binding!!.changeTelephone.setStrokeColor(primaryRed)
                binding!!.changeTelephone.startAnimation(shakeAnimation)
            }
        } else {
            TitledMessage(R.string.error_telephone, R.string.error_check_and_try_again)
            val primaryRed = ContextCompat.getColor(requireContext(), R.color.red)
            binding!!.telephone.setTextColor(primaryRed)
            binding!!.changeTelephone.setStrokeColor(primaryRed)
            binding!!.changeTelephone.startAnimation(shakeAnimation)
        }
    }

    /**
     * Casts the spinner's selected item and yields null when nothing is selected; callers that add
     * !! will throw in that case.
     */
    fun getSelectedCountry(spinner: AdapterView<*>): CountryFlagAdapter.CountryEntry? {
        return spinner.selectedItem as CountryFlagAdapter.CountryEntry?
    }

    /**
     * With focus, the stroke uses the secondary colour unless the text is red, which keeps it red.
     * Without focus, the stroke is transparent unless the text is red.
     */
    fun updateStrokeColor(hasFocus: Boolean) {
        if (hasFocus) {
            binding!!.changeTelephone.strokeColor = if (binding!!.telephone.currentTextColor != errorColor) SettingsManager.secondaryColour else errorColor
        } else {
            binding!!.changeTelephone.strokeColor = if (binding!!.telephone.currentTextColor != errorColor) Color.TRANSPARENT else errorColor
        }
    }

    /**
     * Repeats the country setup from onViewCreated, so the spinner, caret and dial code appear and
     * the number becomes editable once settings report loaded. It installs a fresh adapter and
     * reselects its country position. The null check covers events that arrive while no view
     * exists.
     */
    @Subscribe
    fun handleCountryCodesReady(event: ShowSignal) {
        val binding = this.binding
        if (binding != null) {
            binding.countryProgressBar.visibility = if (SettingsManager.loaded) View.GONE else View.VISIBLE
            binding.country.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
            binding.countryCaret.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
            binding.intDialCode.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
            binding.telephone.isEnabled = SettingsManager.loaded
            val adapter = CountryFlagAdapter(requireContext(), true)
            binding.country.adapter = adapter
            binding.country.setSelection(adapter.getCountryPosition())
            binding.intDialCode.text = getSelectedCountry(binding.country)?.name
        }
    }

    /**
     * Pads the root by the top system window inset. onViewCreated calls this with null to apply
     * the padding once before any event arrives.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * In both cases the progress view is dismissed. An animated event shows the invalid-password
     * message and sets an empty error on the password control; any other event shows the
     * connection error.
     */
    @Subscribe
    fun handleSaveProfileError(saveProfileError: VisibilityUpdate) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (saveProfileError.animated) {
            TitledMessage(getString(R.string.invalid_password), getString(R.string.invalid_password_message))
            binding!!.telephonePassword.error = ""
        } else {
            TitledMessage(getString(R.string.error_connection), getString(R.string.error_check_and_try_again))
        }
    }

    /**
     * Dismisses the progress view and leaves the screen. A failure from the fragment manager is
     * swallowed.
     */
    @Subscribe
    fun handleSaveProfileResponse(x: RetrySignal) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        try {
            ApplicationInstance.logMessage("popBackStack")
            val fm = PresentationController.activity.supportFragmentManager
            fm.popBackStack()
        } catch (e: Exception) {
        }

    }

    /**
     * Content false means the number may be used: the number and reference are stored for the next
     * steps. Any other non-null content shows the uniqueness error, and a null validation shows
     * the connection error.
     */
    @Subscribe
    fun handleValidateTelephone(v: TelephoneValidation) {
        if (v.validation?.content == false) {
            argsOrEmpty.putString("telephone", v.telephone)
            argsOrEmpty.putString("PARAM_COUNTRY_ID", v.reference)
            if (SettingsManager.telephoneValidationMethod.isSms) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                // Passes a null codeTimeout in the arguments handed to the code screen.
                argsOrEmpty.putSerializable("codeTimeout", null)
                PresentationController.showFragment(ValidationCodeScreen(), "ChangeValidationCodeFragment", argsOrEmpty)
            } else {
                // The progress view shown by submitTelephone stays up while the profile update
                // runs with the stored password.
                SessionHandler.updateProfile(telephone = argsOrEmpty.getString("telephone"), countryId = argsOrEmpty.getString("PARAM_COUNTRY_ID"), password = argsOrEmpty.getString("password"))
            }
        } else if (v.validation != null) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            TitledMessage(R.string.error_telephone_unique, R.string.error_check_and_try_again)
            val primaryRed = ContextCompat.getColor(requireContext(), R.color.red)
            binding!!.telephone.setTextColor(primaryRed)
            binding!!.changeTelephone.setStrokeColor(primaryRed)
            binding!!.changeTelephone.startAnimation(shakeAnimation)
        } else {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            TitledMessage(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    /**
     * Any missing view ID throws with its resource name, and the root must be a RelativeLayout or
     * the cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.change_telephone, container, false)

        // looks up a required view of the layout, failing with its resource name when it is missing
        fun <T : View> findRequired(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arguments follow the binding constructor's parameter order, so reordering them would
        // wire views to the wrong fields.
        val inflated = ChangeTelephoneBinding(
                view as RelativeLayout,
                findRequired<MaterialCardView>(R.id.changeTelephone),
                findRequired<MaterialCardView>(R.id.changeTelephoneConfirm),
                findRequired<Spinner>(R.id.country),
                findRequired<IconicsTextView>(R.id.countryCaret),
                findRequired<ProgressBar>(R.id.countryProgressBar),
                findRequired<TextView>(R.id.intDialCode),
                findRequired<EditText>(R.id.telephone),
                findRequired<CardViewEditText>(R.id.telephonePassword),
                findRequired<TextView>(R.id.telephoneTitle))
        binding = inflated

        return inflated.root
    }

    /**
     * GO from the keyboard submits only when the confirm card is enabled, which is the same rule
     * the button follows. The return value tells the editor whether the action was handled.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var isConsumed = false
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (binding!!.changeTelephoneConfirm.isEnabled) {
                submitTelephone()
                isConsumed = true
            }
        }
        return isConsumed
    }

    /**
     * This listener is registered only on the telephone field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        updateStrokeColor(hasFocus)
    }

    /**
     * Keeps the dial code label matching the chosen country; it throws if the spinner reports no
     * item.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        binding!!.intDialCode.text = getSelectedCountry(adapterView)!!.name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        // Both colours are read before the watcher and focus listener are attached, because those
        // listeners compare against them.
        textColor = binding!!.telephone.textColors.defaultColor
        errorColor = ContextCompat.getColor(requireContext(), R.color.red)
        binding!!.telephone.onFocusChangeListener = this
        binding!!.telephone.addTextChangedListener(textWatcher)
        binding!!.telephonePassword.customTextWatcher = textWatcher
        binding!!.telephonePassword.setCustomEditorAction(this)

        // set the layout visibility
        binding!!.countryProgressBar.visibility = if (SettingsManager.loaded) View.GONE else View.VISIBLE
        binding!!.country.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
        binding!!.countryCaret.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
        binding!!.intDialCode.visibility = if (SettingsManager.loaded) View.VISIBLE else View.GONE
        binding!!.telephone.isEnabled = SettingsManager.loaded
        val adapter = CountryFlagAdapter(requireContext(), true)
        binding!!.country.adapter = adapter
        binding!!.country.setSelection(adapter.getCountryPosition())
        binding!!.intDialCode.text = getSelectedCountry(binding!!.country)?.name
        binding!!.country.onItemSelectedListener = this
        // The caret forwards its click to the spinner (kind 0).
        binding!!.countryCaret.setOnClickListener(ClickListener(defaultKind, this))

        // Absolute pixel offsets, type 0, from -6 to 6 on x with no y movement. With
        // CycleInterpolator(3), the card swings back and forth three times within 500 ms.
        shakeAnimation = TranslateAnimation(0, -6.0f, 0, 6.0f, 0, 0.0f, 0, 0.0f)
        shakeAnimation!!.duration = 500
        shakeAnimation!!.interpolator = CycleInterpolator(3f)
        binding!!.changeTelephoneConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.changeTelephoneConfirm.setOnClickListener(ClickListener(1, this))
        binding!!.changeTelephoneConfirm.isSelected = true
        // Confirm starts disabled until the text watcher sees valid input.
        binding!!.changeTelephoneConfirm.isEnabled = false
        // a validation token in the arguments completes the profile update straight away
        if (argsOrEmpty.containsKey("validationToken")) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            SessionHandler.updateProfile(telephone = argsOrEmpty.getString("telephone"),
                    countryId = argsOrEmpty.getString("PARAM_COUNTRY_ID"), password = argsOrEmpty.getString("password"),
                    validationToken = argsOrEmpty.getString("validationToken"))
            // Removing the token stops a later onViewCreated on the same arguments from sending
            // the update again.
            argsOrEmpty.remove("validationToken")
        }
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    /**
     * No selection leaves the dial code label as it was.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    // kind 0 opens the country spinner, kind 1 submits the telephone
    private class ClickListener constructor(private val kind: Int, private val owner: ChangeTelephoneFragment) : View.OnClickListener {

        /**
         * Any kind other than 0 or 1 throws NullPointerException.
         */
        override fun onClick(v: View?) {
            when (kind) {
                0 -> owner.binding!!.country.performClick()
                1 -> owner.submitTelephone()
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Kind used for the country caret's click listener.
         */
        val defaultKind: Int = 0
    }
}
