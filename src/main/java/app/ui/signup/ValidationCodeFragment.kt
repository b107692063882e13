/*
 * Runs the verification-code step of sign-up and of email recovery. It asks the backend to send a
 * code, locks the resend button for one minute with a countdown, and submits either the code the
 * user types or one taken from Android's SMS user consent flow. When the validation method is SMS,
 * a broadcast receiver waits for the SmsRetriever broadcast and launches the consent intent;
 * onActivityResult then extracts the code and submits it. Replies arrive as event-bus events: a
 * token or an email moves on to the next screen, and error events mark the code field. The resend
 * deadline is kept in saved state and in the fragment arguments, so coming back to the screen
 * resumes the countdown instead of sending a new code.
 */
package app.ui.signup

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.animation.EmptyTextWatcher
import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.ValidationCodeBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.EmailEvent
import app.events.ResetSignal
import app.events.TitledMessage
import app.events.ToggleEvent
import app.events.TokenEvent
import app.events.VisibilityEvent

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode
import com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail
import com.ralvirex.premiumapp3.feed.SendValidationCode
import com.ralvirex.premiumapp3.services.PresentationController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ValidationCodeFragment : BaseFragment<ValidationCodeBinding>(), View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Drives the once-per-second countdown ticks; the no-argument constructor binds it to the
     * looper of the thread that builds the fragment.
     */
    private val handler = Handler()
    /**
     * Built only in onViewCreated and only for the SMS method; it is never reset to null, so every
     * later stop call tries to unregister it again.
     */
    private var smsReceiver: BroadcastReceiver? = null
    /**
     * Absolute deadline in epoch milliseconds before which resending is blocked; null means no
     * code has been requested yet for this screen.
     */
    private var timeoutMillis: Long? = null

    private val textWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            EmailChangedEvent(true)
            // An empty field uses the italic font, and any typed text switches to the other font.
            if (binding!!.validationCode.length == 0) {
                binding!!.validationCode.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_bold_italic))
            } else {
                binding!!.validationCode.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.ralvirex_bold))
            }

            // Confirm is enabled from four characters up: with three characters, 3 > 3 is false
            // and confirm stays disabled; with a fourth character it turns on.
            binding!!.validationCodeConfirm.isEnabled = binding!!.validationCode.length > 3
        }
    }

    private val timerRunnable = Runnable { updateTimer() }

    private fun submitCode(code: String) {
        if (argsOrEmpty.getBoolean("forgotEmail", false)) {
            ConfirmValidationCodeForEmail.perform(
                argsOrEmpty.getString("telephone"),
                code
            )
        } else {
            ConfirmValidationCode.perform(
                argsOrEmpty.getString("telephone"),
                argsOrEmpty.getString("newEmail"),
                code
            )
        }
    }

    private fun startSmsRetriever() {
        // Unregisters first, so repeated starts (consent timeout, a failed consent result) do not
        // register the same receiver twice.
        stopSmsRetriever()
        try {
            // The permission argument limits deliveries to senders that hold SmsRetriever's send
            // permission. Registration failures are swallowed, and the consent request below is
            // made anyway.
            requireActivity().registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        } catch (e: Exception) {}

        val client = SmsRetriever.getClient(requireContext())
        // A null sender number lets the consent prompt match a message from any sender. The result
        // reaches smsReceiver as SMS_RETRIEVED_ACTION.
        client.startSmsUserConsent(null)
    }

    /**
     * Each call requests a new code and restarts the one-minute lock. The toast appears only for a
     * user-initiated resend, not for the automatic first send.
     */
    private fun sendCode(resend: Boolean) {
        if (resend) {
            Toast.makeText(context,
                R.string.validate_code_resend, Toast.LENGTH_LONG).show()
        }

        SendValidationCode.perform(
            argsOrEmpty.getString("telephone"),
            argsOrEmpty.getString("newEmail")
        )

        timeoutMillis = System.currentTimeMillis() + 60000
        updateTimer()
    }

    /**
     * unregisterReceiver throws when the receiver is not currently registered, which happens after
     * an earlier stop; that exception is caught here.
     */
    private fun stopSmsRetriever() {
        if (smsReceiver != null) {
            try {
                requireActivity().unregisterReceiver(smsReceiver)
            } catch (e: Exception) {}
        }
    }

    /**
     * Shows the remaining seconds and reschedules itself until the deadline passes, then
     * re-enables resend and hides the timer. It stops silently once the view is gone.
     */
    private fun updateTimer() {
        if (binding != null && timeoutMillis != null) {
            val currentTime = System.currentTimeMillis()
            val timeout = timeoutMillis!! - currentTime

            if (timeout > 0) {
                binding!!.timer.visibility = View.VISIBLE
                binding!!.timer.text = getString(R.string.validation_code_timout_in_seconds,
                    TimeUnit.MILLISECONDS.toSeconds(timeout).coerceAtLeast(1L))
                binding!!.resendCode.isEnabled = false

                // Aims the next tick about 100 ms past the next whole second. At currentTime %
                // 1000 = 300 the delay is 800 ms, landing at .100 of the next second, so
                // truncation reads a fresh value.
                val delay = 1100 - currentTime % 1000
                handler.postDelayed(timerRunnable, delay)
            } else {
                binding!!.resendCode.isEnabled = true
                binding!!.timer.visibility = View.GONE
            }
        }
    }

    /**
     * Error reply for the sign-up confirmation; both branches differ only in which title resource
     * is chosen.
     */
    @Subscribe
    fun handleConfirmValidationCodeError(validationCodeError: ToggleEvent) {
        if (validationCodeError.enable) {
            TitledMessage(R.string.error_validation_code, R.string.error_check_and_try_again)
        } else {
            TitledMessage(R.string.validation_code_error, R.string.error_check_and_try_again)
        }

        binding!!.validationCode.error = ""
    }

    @Subscribe
    fun handleConfirmValidationCodeForEmailError(validationCodeForEmailError: VisibilityEvent) {
        if (validationCodeForEmailError.visible) {
            TitledMessage(R.string.error_validation_code, R.string.error_check_and_try_again)
        } else {
            TitledMessage(R.string.validation_code_error, R.string.error_check_and_try_again)
        }

        binding!!.validationCode.error = ""
    }

    /**
     * Successful forgot-email confirmation. Removing codeTimeout from the arguments means a later
     * visit to this screen sends a fresh code.
     */
    @Subscribe
    fun handleConfirmValidationCodeForEmailResponse(validationCodeForEmailResponse: EmailEvent) {
        stopSmsRetriever()
        hideKeyboard()
        argsOrEmpty.putString("email", validationCodeForEmailResponse.email)
        argsOrEmpty.remove("codeTimeout")
        PresentationController.showFragment(
            ForgotEmailDisplayFragment(), "ForgotEmailDisplayFragment",
            Bundle().apply {
                // The non-null assertion makes a missing POP_TO_TAG argument throw here.
                putString("POP_TO_TAG", argsOrEmpty.getString("POP_TO_TAG")!!)
                putString("email", validationCodeForEmailResponse.email)
            })
    }

    /**
     * Successful sign-up confirmation. The token is stored in the shared arguments bundle, which
     * is passed on whole, so the next screen also receives telephone, newEmail and the token.
     */
    @Subscribe
    fun handleConfirmValidationCodeResponse(validationCodeResponse: TokenEvent) {
        stopSmsRetriever()
        hideKeyboard()
        argsOrEmpty.putString("validationToken", validationCodeResponse.token)
        argsOrEmpty.remove("codeTimeout")
        // The SMS method continues to the name screen; any other method goes straight to the
        // contract screen.
        if (SettingsManager.telephoneValidationMethod.isSms) {
            PresentationController.showFragment(
                NameFragment(), "NameFragment", argsOrEmpty)
        } else {
            PresentationController.showFragment(
                SignUpContractFragment(), "SignUpContractFragment", argsOrEmpty)
        }
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun getScreenName() = "ValidationCodeFragment"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 29789 is the request code passed to startActivityForResult in the receiver below; other
        // request codes are ignored.
        if (binding != null && requestCode == 29789) {
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                val message = data.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE)

                if (message != null) {
                    // The SMS user consent result carries the whole message; only the code is kept
                    val pattern = Pattern.compile("Your PIN is (.*)")
                    val matcher = pattern.matcher(message)
                    // matches() needs the whole message to fit, so "Your PIN is 4821" yields
                    // "4821", but any text before "Your" makes the match fail.
                    if (matcher.matches()) {
                        val code = matcher.group(1)!!
                        binding!!.validationCode.text = code
                        submitCode(code)
                        // Returns early so that listening is not restarted after a code has been
                        // submitted.
                        return
                    }
                }
            }

            // A cancelled consent, a missing message or a non-matching message restarts listening
            // for the next SMS.
            startSmsRetriever()
        }
    }

    override fun onClick(v: View?) {
        if (binding != null) {
            // Views are compared by identity against the bound resend and confirm views.
            if (v == binding!!.resendCode) {
                sendCode(true)
            } else if (v == binding!!.validationCodeConfirm) {
                submitCode(binding!!.validationCode.text)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ValidationCodeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Unregisters the receiver and cancels pending ticks before the binding is released.
     */
    override fun onDestroyView() {
        stopSmsRetriever()
        handler.removeCallbacks(timerRunnable)
        super.onDestroyView()
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The IME Go action submits only when the confirm button is enabled (four or more
        // characters); returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_GO && binding!!.validationCodeConfirm.isEnabled) {
            submitCode(binding!!.validationCode.text)
            return true
        }

        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the deadline so a recreated view resumes the countdown rather than sending a new
        // code.
        outState.putSerializable("codeTimeout", timeoutMillis)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        val validationmethod = SettingsManager.telephoneValidationMethod
        if (validationmethod.isSms) {
            // The description names the phone number for SMS validation and the new email address
            // otherwise.
            binding!!.validationDescription.text = getString(R.string.validation_code_description, argsOrEmpty.getString("telephone"))
        } else {
            binding!!.validationDescription.text = getString(R.string.validation_code_description, argsOrEmpty.getString("newEmail"))
        }
        binding!!.validationCode.customTextWatcher = textWatcher
        binding!!.validationCode.setCustomEditorAction(this)
        binding!!.resendCode.setOnClickListener(this)

        if (validationmethod.isSms) {
            // On SUCCESS it launches the consent intent with request code 29789; on TIMEOUT it
            // starts listening again. Other status codes are ignored.
            smsReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                        val extras = intent.extras
                        val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status?

                        when (smsRetrieverStatus!!.statusCode) {
                            CommonStatusCodes.SUCCESS -> try {
                                startActivityForResult(
                                    extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT),
                                    29789
                                )
                            } catch (e: ActivityNotFoundException) {
                            }
                            CommonStatusCodes.TIMEOUT -> startSmsRetriever()
                        }
                    }
                }
            }
            // Called after smsReceiver is assigned, because registration uses that field.
            startSmsRetriever()
        }

        // Saved state takes priority over the arguments copy stored by onBackPressed; with
        // neither, the deadline stays null and a code is sent.
        if (savedInstanceState != null && savedInstanceState.containsKey("codeTimeout")) {
            timeoutMillis = savedInstanceState.getSerializable("codeTimeout") as Long?
        } else if (argsOrEmpty.containsKey("codeTimeout")) {
            timeoutMillis = argsOrEmpty.getSerializable("codeTimeout") as Long?
        }

        if (timeoutMillis == null) {
            sendCode(false)
        } else {
            updateTimer()
        }

        binding!!.validationCodeConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.validationCodeConfirm.setOnClickListener(this)
        binding!!.validationCodeConfirm.isSelected = true
        // Confirm starts disabled; the text watcher re-enables it once four characters are
        // present.
        binding!!.validationCodeConfirm.isEnabled = false

        if (savedInstanceState == null) {
            binding!!.validationCode.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_bold_italic))
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    override fun onBackPressed() {
        if (isVisible) {
            hideKeyboard()
            // Stores the deadline in the arguments so that, if this fragment is shown again with
            // the same arguments, onViewCreated resumes the countdown without resending.
            argsOrEmpty.putSerializable("codeTimeout", timeoutMillis)
            try {
                ApplicationInstance.logMessage("popBackStack")
                val activity = PresentationController.activity
                activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {}
        }
    }

    /**
     * Lists the views, from title to confirm button, that FragmentTransitions animates for this
     * screen.
     */
    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(this,
            R.id.validationTitle,
            R.id.validationDescription,
            R.id.validationCode,
            R.id.resendLayout,
            R.id.validationCodeConfirm
        )
    }


}
