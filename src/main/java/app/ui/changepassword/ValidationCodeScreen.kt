/*
 * Screen where the user requests and enters a validation code for the telephone number or new
 * email address held in the arguments. On first display it sends a code and starts a 60-second
 * countdown that keeps resend disabled. The deadline survives recreation through saved state, or
 * through the arguments after back navigation. For SMS validation, a broadcast receiver starts the
 * SMS user-consent flow, and the consent result is parsed for the PIN and confirmed automatically.
 * Event-bus subscribers handle the confirmation outcome, storing the returned token in the
 * arguments before popping back.
 */
package app.ui.changepassword

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyTextWatcher
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.ValidationCodeBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.ResetSignal
import app.events.TitledMessage
import app.events.ToggleEvent
import app.events.TokenEvent
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode
import com.ralvirex.premiumapp3.feed.SendValidationCode
import com.ralvirex.premiumapp3.services.PresentationController
import com.bugsee.library.Bugsee
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Fragment to request and enter a validation code.
 */
class ValidationCodeScreen : BaseFragment<ValidationCodeBinding>(), View.OnClickListener,
  TextView.OnEditorActionListener {
  /**
   * Runs the once-per-second countdown ticks. onDestroyView removes its callbacks so ticks stop
   * with the view.
   */
  private val handler = Handler()
  /**
   * Absolute deadline in epoch milliseconds after which resend is allowed. Null means no code has
   * been requested yet, which makes onViewCreated send one.
   */
  private var codeTimeout: Long? = null
  /**
   * Created only for SMS validation. It stays null otherwise, so the unregister paths are skipped.
   */
  private var smsReceiver: BroadcastReceiver? = null

  /**
   * Validation entry text watcher to change text typeface and enable/disable the button.
   */
  private val validationTextWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
      // An empty field uses the italic placeholder font, and any typed text uses the bold font.
      override fun afterTextChanged(s: Editable) {
          EmailChangedEvent(true)
          binding!!.validationCode.let {
              if (it.length == 0) {
                  it.setTypeface(
                      ResourcesCompat.getFont(
                          context!!, R.font.roboto_bold_italic))
              } else {
                  it.setTypeface(
                      ResourcesCompat.getFont(
                          context!!, R.font.ralvirex_bold))
              }
              // Enabled from four characters up: "123" keeps confirm disabled, and "1234" enables
              // it.
              binding!!.validationCodeConfirm.isEnabled = it.length > 3
          }
      }
  }


  /**
   * Stores the current deadline in the arguments before popping, so a later onViewCreated on these
   * arguments resumes the countdown instead of sending a new code.
   */
  override fun onBackPressed() {
    if (isVisible) {
      hideKeyboard()
      argsOrEmpty.putSerializable("codeTimeout", codeTimeout)
      try {
        ApplicationInstance.logMessage("popBackStack")
        PresentationController.activity.supportFragmentManager.popBackStack()
      } catch (e: Exception) {
        // That's fine...
      }
    }
  }


  /**
   * On entering, the top views slide in from the top and the confirm button from the bottom, after
   * a 350 ms delay and decelerating. On leaving, the same views slide out the same way with no
   * delay and accelerating. One set serves enter and reenter, the other return and exit.
   */
  override fun setupTransitions() {
    // Build the slide transition
    val slideTransition = TransitionSet()
    val slide = Slide(Gravity.TOP)
    slide.addTarget(R.id.validationTitle)
    slide.addTarget(R.id.validationDescription)
    slide.addTarget(R.id.validationCode)
    slide.addTarget(R.id.resendLayout)
    slide.duration = 350
    slide.startDelay = 350
    slide.interpolator = DecelerateInterpolator()
    slideTransition.addTransition(slide)
    val slideUp = Slide(Gravity.BOTTOM)
    slideUp.addTarget(R.id.validationCodeConfirm)
    slideUp.duration = 350
    slideUp.startDelay = 350
    slideUp.interpolator = DecelerateInterpolator()
    slideTransition.addTransition(slideUp)
    enterTransition = slideTransition
    reenterTransition = slideTransition

    // Build return transition
    val slideReturnTransition = TransitionSet()
    val slideReturn = Slide(Gravity.TOP)
    slideReturn.addTarget(R.id.validationTitle)
    slideReturn.addTarget(R.id.validationDescription)
    slideReturn.addTarget(R.id.validationCode)
    slideReturn.addTarget(R.id.resendLayout)
    slideReturn.duration = 350
    slideReturn.interpolator = AccelerateInterpolator()
    slideReturnTransition.addTransition(slideReturn)
    val slideDownReturn = Slide(Gravity.BOTTOM)
    slideDownReturn.addTarget(R.id.validationCodeConfirm)
    slideDownReturn.duration = 350
    slideDownReturn.interpolator = AccelerateInterpolator()
    slideReturnTransition.addTransition(slideDownReturn)
    returnTransition = slideReturnTransition
    exitTransition = slideReturnTransition
  }

  /**
   * Sends the typed code together with the telephone and new email from the arguments. No result
   * comes back from this call itself.
   */
  private fun confirmCode(code: String) {
    hideKeyboard()
    ConfirmValidationCode.perform(argsOrEmpty.getString("telephone"),
      argsOrEmpty.getString("newEmail"),
      code)
  }

  /**
   * Unregisters first so repeated calls after a timeout or a declined consent do not register the
   * receiver twice; the exception on the first call, when nothing is registered, is ignored. Only
   * broadcasts from holders of the retriever's send permission are accepted.
   */
  private fun registerSmsReceiver() {
    try {
      requireActivity().unregisterReceiver(smsReceiver)
    } catch (e: Exception) {
      // Not registered yet
    }
    try {
      requireActivity().registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
        SmsRetriever.SEND_PERMISSION, null)
    } catch (e: Exception) {
      // IGNORE
    }
    // A null sender number waits for a matching message from any sender.
    SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
  }

  private fun requestValidationCode(resend: Boolean) {
    // Show a toast if we need to
    if (resend) {
      Toast.makeText(context, R.string.validate_code_resend, Toast.LENGTH_LONG)
        .show()
    }

    // Request the code
    SendValidationCode.perform(argsOrEmpty.getString("telephone"),
      argsOrEmpty.getString("newEmail"))
    // Each request restarts the window from now: at 1,000,000 ms the deadline becomes 1,060,000
    // ms, and updateTimer at once disables resend and shows 60.
    codeTimeout = System.currentTimeMillis() + 60000
    updateTimer()
  }

  /**
   * Kept as one instance so removeCallbacks in onDestroyView can cancel the pending tick.
   */
  private val timerRunnable: Runnable = object : Runnable {
    override fun run() {
      updateTimer()
    }
  }

  /**
   * Does nothing without a view or a deadline. While time remains, it shows the seconds left,
   * disables resend and schedules itself again. After the deadline, it enables resend and hides
   * the timer.
   */
  private fun updateTimer() {
    if (binding != null && codeTimeout != null) {
      val currentTime = System.currentTimeMillis()
      val diff = codeTimeout!! - currentTime
      if (diff > 0) {
        binding!!.timer.visibility = View.VISIBLE
        binding!!.timer.text = getString(R.string.validation_code_timout_in_seconds,
          TimeUnit.MILLISECONDS.toSeconds(diff).coerceAtLeast(1L))
        binding!!.resendCode.isEnabled = false
        // Aims just past the next whole second: with the clock at ...250 ms, the wait is 1100 −
        // 250 = 850 ms, so the tick lands about 100 ms into the next second.
        handler.postDelayed(timerRunnable, 1100 - currentTime % 1000)
      } else {
        binding!!.resendCode.isEnabled = true
        binding!!.timer.visibility = View.GONE
      }
    }
  }

  @Subscribe
  fun handleConfirmValidationCodeError(validationCodeError: ToggleEvent) {
    // The enable flag chooses between two title strings, and the field is then given an empty
    // error text.
    if (validationCodeError.enable) {
      TitledMessage(R.string.error_validation_code, R.string.error_check_and_try_again)
    } else {
      TitledMessage(R.string.validation_code_error, R.string.error_check_and_try_again)
    }

    binding!!.validationCode.error = ""
  }

  @Subscribe
  fun handleConfirmValidationCodeResponse(validationCodeResponse: TokenEvent) {
    // After a successful confirmation the SMS listener is no longer needed. The token goes into
    // the arguments and the saved deadline is dropped, so a later onViewCreated on these arguments
    // would send a fresh code rather than resume a countdown.
    if (smsReceiver != null) {
      try {
        requireActivity().unregisterReceiver(smsReceiver)
      } catch (ignored: Exception) {
      }
    }

    argsOrEmpty.putString("validationToken", validationCodeResponse.token)
    argsOrEmpty.putAll(argsOrEmpty)


    argsOrEmpty.remove("codeTimeout")

    // Log event
    val parameters = HashMap<String, Any>()
    parameters["isSuccessful"] = true
    // Records the successful confirmation with an isSuccessful flag.
    Bugsee.event("connectionConfirmValidationCode", parameters)

        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            // That's fine...
        }
  }

  /**
   * Applies the window's top system inset as top padding. It is skipped until both the view and
   * the insets exist, and onViewCreated calls it with null to apply the current value at once.
   */
  @Subscribe
  fun handleEventInset(event: ResetSignal?) {
    if (binding != null && PresentationController.windowInsets != null) {
      binding!!.root.setPadding(0,
        PresentationController.windowInsets!!.systemWindowInsetTop,
        0,
        0)
    }
  }

  /**
   * Handles only the consent screen's result. If the user allowed it and the message matches, the
   * captured rest is typed into the field and confirmed at once; "Your PIN is 4821" gives "4821".
   * Any other outcome, such as a refusal, missing extras or no match, re-registers the receiver to
   * wait for another message.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == CONSENT_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
        //That gives all message to us.
        //We need to get the code from inside with regex
        val message = data.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
        if (message != null) {
          val compile = Pattern.compile("Your PIN is (.*)")
          val matcher = compile.matcher(message)
          // matches() needs the whole message to fit, and "." stops at line breaks, so text before
          // the phrase or a second line makes it fail.
          if (matcher.matches()) {
            val code = matcher.group(1)
            binding!!.validationCode.text = code!!
            confirmCode(code)
            return
          }
        }
      }
      registerSmsReceiver()
    }
  }

  override fun onClick(view: View?) {
    // Clicks that arrive while no view is bound are ignored.
    if (binding != null) {
      // If resend button pressed, request a new code
      if (view == binding!!.resendCode) {
        requestValidationCode(true)
      }

      // Otherwise if confirmed, check the code
      else if (view == binding!!.validationCodeConfirm) {
        // The button's enabled state already limits this to codes of four or more characters,
        // since disabled views receive no clicks.
        confirmCode(binding!!.validationCode.text)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Load the layout
    binding = ValidationCodeBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  /**
   * Unregisters the SMS receiver and cancels the pending tick before the base teardown, so no
   * countdown update runs after the view is gone.
   */
  override fun onDestroyView() {
    if (smsReceiver != null) {
      try {
        smsReceiver?.let { requireActivity().unregisterReceiver(it) }
      } catch (ignored: Exception) {
      }
    }
    handler.removeCallbacks(timerRunnable)
    super.onDestroyView()
  }

  override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
    // The keyboard Go action confirms only while the button is enabled. Returning true consumes
    // the action, and false leaves default handling to the field.
    if (actionId == EditorInfo.IME_ACTION_GO && binding!!.validationCodeConfirm.isEnabled) {
      confirmCode(binding!!.validationCode.text)
      return true
    }
    return false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // A null deadline is still written under the key. On restore containsKey is then true,
    // codeTimeout stays null, and a new code is requested.
    outState.putSerializable("codeTimeout", codeTimeout)
  }

  /**
   * Order matters: the receiver is created and registered first, then the deadline is restored,
   * and only then is it decided whether to send a new code. Saved state takes precedence over the
   * arguments, so rotation keeps the running countdown.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Force the first inset event
    handleEventInset(null)

    // Setup the description for the validation method
    val validationMethod = SettingsManager.telephoneValidationMethod
    // The description names the telephone for SMS validation and the new email otherwise.
    if (validationMethod.isSms) {
      binding!!.validationDescription.text = getString(R.string.validation_code_description,
        argsOrEmpty.getString("telephone"))
    } else {
      binding!!.validationDescription.text = getString(R.string.validation_code_description,
        argsOrEmpty.getString("newEmail"))
    }
    // Register text change observer for the validation code
    binding!!.validationCode.customTextWatcher = validationTextWatcher

    // Register editor action for the validation code field
    binding!!.validationCode.setCustomEditorAction(this)

    // Register listener for the resend button
    binding!!.resendCode.setOnClickListener(this)

    // Initialize SMS retriever
    if (validationMethod.isSms) {
      // On success, it launches the consent screen carried in the broadcast, and the outcome
      // returns to onActivityResult under CONSENT_REQUEST_CODE. On timeout, it re-registers to
      // listen again. Other status codes are ignored.
      smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status?
            when (smsRetrieverStatus!!.statusCode) {
              CommonStatusCodes.SUCCESS -> // Get consent intent
                try {
                  startActivityForResult(
                    extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT),
                    CONSENT_REQUEST_CODE)
                } catch (e: ActivityNotFoundException) {
                }
              CommonStatusCodes.TIMEOUT ->                     // Waiting for SMS timed out
                registerSmsReceiver()
            }
          }
        }
      }
      registerSmsReceiver()
    }

    // Setup the code timeout if we have one
    if (savedInstanceState != null && savedInstanceState.containsKey("codeTimeout")) {
      codeTimeout = savedInstanceState.getSerializable("codeTimeout") as Long?
    } else if (argsOrEmpty.containsKey("codeTimeout")) {
      codeTimeout = argsOrEmpty.getSerializable("codeTimeout") as Long?
    }

    // Request the validation code if no timeout was set
    if (codeTimeout == null) {
      requestValidationCode(false)
    } else {
      updateTimer()
    }

    // Setup the confirm button colour
    binding!!.validationCodeConfirm.setCardBackgroundColor(SettingsManager.colourStateList)

    // Register listener for the validation button
    binding!!.validationCodeConfirm.setOnClickListener(this)

    // Disable the button until valid
    binding!!.validationCodeConfirm.isSelected = true
    // Starts disabled; the text watcher enables it once four characters are typed.
    binding!!.validationCodeConfirm.isEnabled = false
    // The placeholder font is applied only on a fresh start.
    if (savedInstanceState == null) {
      binding!!.validationCode.setTypeface(
        ResourcesCompat.getFont(requireContext(), R.font.roboto_bold_italic))
    }
    // Show the action bar and remove the text title
    EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    ActionBarEvent(false)
  }

  /**
   * Matches the tag that show() passes to showFragment.
   */
  override fun getScreenName(): String {
    return "ChangeValidationCodeFragment"
  }

  companion object {
    @JvmField
    val zeroValue = 0

    // Request code for the SMS user consent screen
    private const val CONSENT_REQUEST_CODE = 29789

    @JvmStatic
    fun show(input: Bundle) {
      // Creates a new instance and passes the bundle with it. The screen reads its telephone,
      // newEmail and optional codeTimeout through argsOrEmpty.
      PresentationController.showFragment(ValidationCodeScreen(), "ChangeValidationCodeFragment", input)
    }
  }
}
