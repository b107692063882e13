/*
 * Base for the add-card screens. A single text watcher on every input recomputes the possible card
 * types and the confirm button's state on each edit. The bus handlers react to the payment result:
 * success, and also a failure to set the default, closes the progress view and moves on. During
 * registration that is the profile image screen; otherwise it is back one screen.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.transition.Fade
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import app.animation.EmptyTextWatcher
import app.booking.SettingsManager
import app.booking.adapters.CountryFlagAdapter
import app.booking.screen.BaseFragment
import app.databinding.PaymentFormBinding
import app.events.ActionBarEvent
import app.events.DefaultPaymentEvent
import app.events.ResetSignal
import app.events.SetDefaultPaymentErrorEvent
import app.events.TitledMessage
import app.ui.signup.ProfileImageFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The card form the payment providers' add-card screens share: the provider screen chooses the
 * fields it shows (setupViews) and sends the card (submitCard); confirm is enabled while every
 * shown field is filled in.
 */
abstract class AddCardFragment : BaseFragment<PaymentFormBinding>(), AdapterView.OnItemSelectedListener {

    /** Card types, by number prefix, with the name the payment provider knows them by. */
    enum class CardType(val typeName: String, private val prefix: Regex) {
        /**
         * With these prefixes each number matches at most one type. For example, 4111 gives VISA
         * and 35 gives JCB. A lone 5 gives none until the second digit picks MASTERCARD (51 to 55)
         * or MAESTRO (50, 56 to 59).
         */
        VISA("VISA", Regex("^4")),
        MASTERCARD("MC", Regex("^(5[1-5]|2[2-7])")),
        AMEX("AMEX", Regex("^3[47]")),
        DINERS("DC", Regex("^3[068]")),
        JCB("JCB", Regex("^35")),
        MAESTRO("MAESTRO", Regex("^(50|5[6-9]|6)"));

        /**
         * containsMatchIn with an anchored pattern tests only the start of the digits.
         */
        fun matches(number: String) = prefix.containsMatchIn(number)
    }

    /** The card types the number typed so far can be. */
    val cardTypes = ArrayList<CardType>()

    abstract fun submitCard()

    abstract fun setupViews()

    override fun getScreenName(): String = "AddCardFragment"

    override fun setupTransitions() {
        enterTransition = Fade()
        exitTransition = Fade()
    }

    private val watcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Spaces and other non-digits are dropped first, so 4111 1111 is tested as 41111111.
            // With no view the text reads as the string null, which holds no digits, so the list
            // ends up empty.
            val number = binding?.cardNumber?.text.toString().filter { it.isDigit() }
            cardTypes.clear()
            // The list is rebuilt from scratch on every edit, so deleting digits can empty it
            // again.
            cardTypes.addAll(CardType.values().filter { number.isNotEmpty() && it.matches(number) })
            validateFields()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        val b = binding!!
        // Runs before the watchers are attached and before the first validation, so the first
        // check already sees which containers the subclass left visible.
        setupViews()
        // One shared watcher is attached to every input, so editing any of them recomputes the
        // card types and the confirm state.
        for (field in inputs(b)) field.addTextChangedListener(watcher)
        b.addCardConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        b.addCardConfirm.isSelected = true
        b.addCardConfirm.setOnClickListener {
            hideKeyboard()
            submitCard()
        }
        // Sets the initial state, which is disabled for an empty form because zero digits is
        // outside 12 to 19.
        validateFields()
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    private fun inputs(b: PaymentFormBinding): List<EditText> = listOf(
        b.cardNumber, b.expiryDate, b.cvv, b.startDate, b.issue, b.postcode, b.firstName, b.lastName,
        b.firstAddress, b.secondAddress, b.city, b.state
    )

    /** Enables confirm while the card number, expiry and CVV are complete and every shown field holds text. */
    fun validateFields() {
        val b = binding ?: return
        val number = b.cardNumber.text.toString().filter { it.isDigit() }
        val shown = listOf<Pair<View, TextView>>(
            b.postcodeContainer to b.postcode, b.firstNameContainer to b.firstName, b.lastNameContainer to b.lastName,
            b.firstAddressContainer to b.firstAddress, b.cityContainer to b.city, b.stateContainer to b.state
        ).filter { it.first.visibility == View.VISIBLE }
        // For example, 4111 1111 1111 1111 gives 16 digits. With an expiry of four digits once the
        // slash is dropped, a CVV of three characters and every visible container filled, confirm
        // turns on. Start date, issue number and the second address line are not checked.
        b.addCardConfirm.isEnabled = number.length in 12..19 &&
                b.expiryDate.text.toString().filter { it.isDigit() }.length == 4 &&
                b.cvv.text.length >= 3 &&
                shown.all { it.second.text.isNotBlank() }
    }

    /**
     * Null when the spinner has no selected item.
     */
    fun getSelectedCountry(spinner: AdapterView<*>): CountryFlagAdapter.CountryEntry? =
        spinner.selectedItem as CountryFlagAdapter.CountryEntry?

    /** Shows why the card was not added. */
    fun showError(message: String?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // A null message falls back to the generic declined text.
        TitledMessage(getString(R.string.credit_card_declined_title), message ?: getString(R.string.credit_card_declined_default_message))
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        validateFields()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /** The card is added and the default payment chosen: registration goes on to the profile image. */
    @Subscribe
    fun handleAddingPaymentComplete(event: DefaultPaymentEvent?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // A missing IS_REGISTERING key reads as false, which pops back to the previous screen.
        if (argsOrEmpty.getBoolean("IS_REGISTERING")) {
            PresentationController.showFragment(ProfileImageFragment(), "ProfileImageFragment")
        } else {
            PresentationController.activity.supportFragmentManager.popBackStack()
        }
    }

    @Subscribe
    fun handleSendSetDefaultPaymentMethodError(event: SetDefaultPaymentErrorEvent) {
        // Reuses the success path, so the form is left in the same way even though setting the
        // default failed, and the message then explains the failure.
        handleAddingPaymentComplete(null)
        TitledMessage(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }
}
