/*
 * Shows the sign-up contract screen, where the user must switch on both the terms and privacy
 * toggles before confirming, and then sends the registration using values passed in the fragment
 * arguments. onCreateView builds the binding by finding every required view and throws if any is
 * missing. onViewCreated then makes this fragment the listener for both switches, both link titles
 * and the confirm card. onCheckedChanged enables confirm only while both switches are on. A
 * confirm click calls Register.perform and raises the waiting progress status, which
 * handleRegisterResponse dismisses when the RegisterResponse arrives, before moving to the payment
 * screen or building an error message.
 */
package app.ui.signup

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.SwitchSettingsBinding
import app.events.ActionBarEvent
import app.events.RegisterResponse
import app.events.ResetSignal
import app.events.TitledMessage

class SignUpContractFragment : BaseFragment<SwitchSettingsBinding>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Hands the ids of the title, description, both toggle rows and the confirm card to
     * FragmentTransitions so they animate as shared elements of this screen.
     */
    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.contractTitle,
            R.id.contractDescription,
            R.id.tosLayout,
            R.id.privacyLayout,
            R.id.contractConfirm
        )
    }

    /**
     * The event itself is never read, so onViewCreated can call this with null. It pads the root's
     * top by the system window inset so the content clears the status bar, and does nothing until
     * both the binding and the insets exist.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    @Subscribe
    fun handleRegisterResponse(response: RegisterResponse) {
        // The progress status is dismissed before either branch, so the waiting indicator goes
        // away on success and on failure alike.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (response.success) {
            // we are successful!
            PresentationController.showPaymentScreen(true, false, "CurrentLocationFragment")
        } else {
            // we failed.
            val responseMessage = response.errorMessage
            if (responseMessage != null) {
                // Known server texts are matched ignoring case and swapped for localised strings.
                // For example, "EMAIL ALREADY IN USE" gives R.string.email_in_use, while any other
                // text is shown exactly as the server sent it.
                val errorMessage = when {
                    responseMessage.contains("Email already in use", true) -> getString(R.string.email_in_use)
                    responseMessage.contains("Phone number already registered", true) -> getString(R.string.phone_in_use)
                    else -> responseMessage
                }

                // The chosen message is paired with the shared "check and try again" string as its
                // second part.
                TitledMessage(errorMessage, getString(R.string.error_check_and_try_again))
            } else {
                // With no server text at all, resource ids are used instead of strings for a
                // generic unexpected-failure message.
                TitledMessage(R.string.event_registration_failed_unexpected_error, R.string.error_check_and_try_again)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A switched-on toggle gets the normal dark text colour and a switched-off one gets the
        // disabled variant. The same colour is applied to the title and label of that toggle's
        // row.
        val colour = ContextCompat.getColor(
            requireContext(),
            if (isChecked) {
                R.color.darkText
            } else {
                R.color.darkTextDisabled
            }
        )

        // The tos switch recolours tosTitle and secondLabel, and the privacy switch recolours
        // privacyTitle and firstLabel.
        if (buttonView == binding!!.tosSwitch) {
            binding!!.tosTitle.setTextColor(colour)
            binding!!.secondLabel.setTextColor(colour)
        } else if (buttonView == binding!!.privacySwitch) {
            binding!!.privacyTitle.setTextColor(colour)
            binding!!.firstLabel.setTextColor(colour)
        }

        // Confirm is recomputed from both switches on every change. For example, terms on and
        // privacy off leaves it disabled, and switching privacy on then enables it.
        binding!!.contractConfirm.isEnabled = binding!!.tosSwitch.isChecked && binding!!.privacySwitch.isChecked
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the binding is gone are ignored.
        if (binding != null) {
            when (view) {
                binding!!.tosTitle -> {
                    // Tapping the terms title opens the translated terms URL from the current
                    // settings in the browser.
                    PresentationController.openUrlInBrowser(
                        SettingsManager.settings.translatedSettings.termsURL!!
                    )
                }
                binding!!.privacyTitle -> {
                    PresentationController.openUrlInBrowser(
                        SettingsManager.settings.translatedSettings.privacyURL!!
                    )
                }
                binding!!.contractConfirm -> {
                    // First and last name are joined with one space, so "Ann" and "Lee" give "Ann
                    // Lee".
                    val fullName = String.format("%s %s", argsOrEmpty.getString("firstName"), argsOrEmpty.getString("lastName"))
                    // Each of these values falls back to an empty string when its key is absent
                    // from the arguments.
                    val email = argsOrEmpty.getString("newEmail", "")
                    val clearPassword = argsOrEmpty.getString("newPassword", "")
                    val password = argsOrEmpty.getString("newPasswordHashed", "")
                    val phoneNo = argsOrEmpty.getString("telephone", "")
                    val countryId = argsOrEmpty.getString("countryID", "")
                    val token = argsOrEmpty.getString("validationToken", "")

                    // clear any previous task before sending the registration
                    Tasks.pendingTask = null
                    // Both the clear password and the hashed password from the arguments are
                    // passed along with the other fields.
                    Register.perform(fullName, email, clearPassword, password, phoneNo, countryId, token)

                    // The waiting indicator is raised only after the request has started, and it
                    // stays up until handleRegisterResponse dismisses it.
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                }
            }
        }
    }

    override fun getScreenName(): String = "SignUpContractFragment"


    /**
     * The views are looked up one at a time in layout order. Each failed lookup records that
     * view's id, so only the first missing view is reported, and the binding is built only when
     * all eleven views are found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragment = inflater.inflate(R.layout.sign_up_contract, container, false)
        // id of the first view that could not be found
        val id: Int

        val contractConfirm = fragment.findViewById<MaterialCardView>(R.id.contractConfirm)
        if (contractConfirm != null) {
            val contractDescription = fragment.findViewById<TextView>(R.id.contractDescription)
            if (contractDescription != null) {
                val contractTitle = fragment.findViewById<TextView>(R.id.contractTitle)
                if (contractTitle != null) {
                    val privacyDescription = fragment.findViewById<TextView>(R.id.privacyDescription)
                    if (privacyDescription != null) {
                        val privacyLayout = fragment.findViewById<LinearLayout>(R.id.privacyLayout)
                        if (privacyLayout != null) {
                            val privacySwitch = fragment.findViewById<SwitchCompat>(R.id.privacySwitch)
                            if (privacySwitch != null) {
                                val privacyTitle = fragment.findViewById<Button>(R.id.privacyTitle)
                                if (privacyTitle != null) {
                                    val tosDescription = fragment.findViewById<TextView>(R.id.tosDescription)
                                    if (tosDescription != null) {
                                        val tosLayout = fragment.findViewById<LinearLayout>(R.id.tosLayout)
                                        if (tosLayout != null) {
                                            val tosSwitch = fragment.findViewById<SwitchCompat>(R.id.tosSwitch)
                                            if (tosSwitch != null) {
                                                val button = fragment.findViewById<Button>(R.id.tosTitle)
                                                if (button != null) {
                                                    // The inflated root is cast to RelativeLayout, so
                                                    // the layout's top element must be one.
                                                    binding = SwitchSettingsBinding(
                                                        fragment as RelativeLayout, contractConfirm,
                                                        contractDescription, contractTitle, privacyDescription,
                                                        privacyLayout, privacySwitch, privacyTitle,
                                                        tosDescription, tosLayout, tosSwitch, button
                                                    )
                                                    return binding!!.root
                                                } else {
                                                    id = R.id.tosTitle
                                                }
                                            } else {
                                                id = R.id.tosSwitch
                                            }
                                        } else {
                                            id = R.id.tosLayout
                                        }
                                    } else {
                                        id = R.id.tosDescription
                                    }
                                } else {
                                    id = R.id.privacyTitle
                                }
                            } else {
                                id = R.id.privacySwitch
                            }
                        } else {
                            id = R.id.privacyLayout
                        }
                    } else {
                        id = R.id.privacyDescription
                    }
                } else {
                    id = R.id.contractTitle
                }
            } else {
                id = R.id.contractDescription
            }
        } else {
            id = R.id.contractConfirm
        }
        // The resource name of the recorded id goes into the exception message to identify which
        // view is missing.
        val missingId = fragment.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Insets are applied straight away instead of waiting for a ResetSignal.
        handleEventInset(null)
        binding!!.tosSwitch.setOnCheckedChangeListener(this)
        binding!!.privacySwitch.setOnCheckedChangeListener(this)

        // colour the underlined part of each link title
        arrayOf<TextView>(binding!!.tosTitle, binding!!.privacyTitle).forEach {
            val spannable = SpannableString(it.text)
            // Each title's text must already carry at least one UnderlineSpan, because only the
            // first one found is read.
            val underline = spannable.getSpans(0, spannable.length, UnderlineSpan::class.java)[0]
            // The dark text colour is laid over exactly the underlined range, so only the link
            // part of the title is coloured.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.darkText)),
                spannable.getSpanStart(underline),
                spannable.getSpanEnd(underline),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            it.text = spannable
        }

        binding!!.tosTitle.setOnClickListener(this)
        binding!!.privacyTitle.setOnClickListener(this)

        // The confirm card takes its colours from the shared colour state list in SettingsManager,
        // so its look follows the enabled state set below.
        binding!!.contractConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.contractConfirm.setOnClickListener(this)

        // Confirm starts disabled, and only onCheckedChanged enables it once both switches are on.
        binding!!.contractConfirm.isSelected = true
        binding!!.contractConfirm.isEnabled = false

        // With email validation the action bar shows no navigation button; otherwise it shows a
        // back button.
        if (SettingsManager.telephoneValidationMethod.isEmail) {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        }

        ActionBarEvent(false)
    }

    /**
     * Nothing happens while the fragment is hidden. With email validation, back sends the whole
     * task to the background instead of leaving this screen. Otherwise it logs and pops the back
     * stack, and any exception from that is caught and dropped.
     */
    override fun onBackPressed() {
        if (isVisible) {
            if (SettingsManager.telephoneValidationMethod.isEmail) {
                requireActivity().moveTaskToBack(true)
            } else {
                try {
                    ApplicationInstance.logMessage("popBackStack")
                    PresentationController.activity.supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                }
            }
        }
    }
}
