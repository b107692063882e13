package app.ui.signup

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registerJudoCard
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.model.response.toCardVerificationModel
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardVerificationModel
import com.talrono.judokit.android.model.Currency
import com.talrono.judokit.android.model.PaymentWidgetType
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.booking.adapters.CountryFlagAdapter
import app.events.AddressEvent
import app.events.Register3dsEvent
import app.events.ShowSignal
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Judo implementation of AddCardFragment screen
class JudoAddCardFragment : AddCardFragment() {
    /** Flag used to determine if AVS fields should be displayed */
    val avsEnabled: Boolean = SettingsManager.settings.translatedSettings.judoAVSEnabled

    /**
     * Non-digits are stripped from the card number, so formatted input such as "1234 5678" is sent
     * as "12345678". The other fields are sent exactly as typed.
     */
    override fun submitCard() {
        val paymentBinding = binding!!
        val cardNumber = paymentBinding.cardNumber.text.toString().filter { it.isDigit() }
        val cvv = paymentBinding.cvv.text.toString()
        val expiryDate = paymentBinding.expiryDate.text.toString()
        // Start date and issue number are sent only while the optional container is shown. When it
        // is hidden they are null rather than stale text.
        val startDate = if (paymentBinding.optionalContainer.isVisible) paymentBinding.startDate.text.toString() else null
        val issue = if (paymentBinding.optionalContainer.isVisible) paymentBinding.issue.text.toString() else null

        // Get billing address values
        val postcode: String? = if (avsEnabled) paymentBinding.postcode.text.toString() else null
        // Use the selected country while the spinner is shown, otherwise the default Locale's country
        val countryCode = if (avsEnabled) {
            (if (paymentBinding.country.isVisible) getSelectedCountry(paymentBinding.country)!!.code
            else Locale.getDefault().country) ?: ""
        } else null

        // Country and postcode are always null when AVS is disabled. With AVS on, a visible
        // spinner must have a selection, or the non-null assertion on the selected country throws.
        CoroutineScope(Dispatchers.IO).launch {
            registerJudoCard(
                    country = countryCode,
                    postCode = postcode,
                    cardNumber = cardNumber,
                    expiryDate = expiryDate,
                    cv2 = cvv,
                    startDate = startDate,
                    issueNumber = issue
            )
        }
    }

    /** Update views to hide fields which aren't needed and setup the country spinner */
    override fun setupViews() {

        // Hide and show not required fields
        val paymentBinding = binding!!
        // Name and street address fields are always hidden on this screen. Postcode and country
        // are the only billing details it can collect.
        paymentBinding.firstNameContainer.isVisible = false
        paymentBinding.lastNameContainer.isVisible = false
        paymentBinding.firstAddressContainer.isVisible = false
        paymentBinding.secondAddressContainer.isVisible = false
        paymentBinding.cityContainer.isVisible = false
        paymentBinding.stateContainer.isVisible = false
        // AVS fields
        paymentBinding.postcodeContainer.isVisible = avsEnabled
        paymentBinding.countryContainer.isVisible = avsEnabled

        // Setup country selector spinner
        if (avsEnabled) {
            // Settings may not be loaded yet. While waiting, the spinner stays invisible, keeping
            // its layout space, and the progress bar takes its place until ShowSignal arrives.
            val waitingCountries = !SettingsManager.loaded
            // Show loading progress view or country spinner based on waitingCountries
            paymentBinding.country.isInvisible = waitingCountries
            paymentBinding.countryProgressBar.isVisible = waitingCountries
            // An adapter is attached even while waiting, so the spinner never has a missing
            // adapter. handleCountryCodesReady replaces it.
            val adapter = CountryFlagAdapter(requireContext(), false)
            paymentBinding.country.adapter = adapter
            // The selection listener is set only here. The handler below swaps the adapter on the
            // same spinner and does not set it again.
            paymentBinding.country.onItemSelectedListener = this
            paymentBinding.country.setSelection(adapter.getCountryPosition())
        }
    }

    /** Refresh the country spinner once the country codes are ready to display */
    @Subscribe
    fun handleCountryCodesReady(event: ShowSignal) {
        // Make sure AVS is enabled and the views are ready
        binding?.let {
            // ShowSignal can arrive while no view exists, and it is then ignored. The show/hide
            // logic must stay the same as in setupViews.
            if (avsEnabled) {
                val waitingCountries = !SettingsManager.loaded
                // Show loading progress view or country spinner based on waitingCountries
                it.country.isInvisible = waitingCountries
                it.countryProgressBar.isVisible = waitingCountries
                // The adapter is rebuilt after the signal instead of reusing the one created in
                // setupViews.
                val adapter = CountryFlagAdapter(requireContext(), false)
                it.country.adapter = adapter
                it.country.setSelection(adapter.getCountryPosition())

                // Refreshes the views now that the spinner may have a new selection.
                validateFields()
            }
        }
    }

    /**
     * Handle the event posted if 3DS is required.
     *
     * Launch CardVerificationFragment to perform the 3DS verification.
     */
    @Subscribe
    fun handleRegister3dSecureRequired(eventRegister3dSecureRequired: Register3dsEvent) {
        // These keys must match the ones written in launch(). POP_TO_TAG is asserted non-null, and
        // launch() always supplies it.
        val isRegistering: Boolean = argsOrEmpty.getBoolean("IS_REGISTERING")
        val isCardRequired: Boolean = argsOrEmpty.getBoolean("IS_CARD_REQUIRED")
        // Converts Judo's 3DS response into the model that CardVerificationFragment takes.
        val cardVerificationModel: CardVerificationModel = eventRegister3dSecureRequired.cardVerificationModel.toCardVerificationModel()
        val popToTag: String = argsOrEmpty.getString("POP_TO_TAG")!!

        // Start CardVerificationFragment, with the CardVerificationModel from Judo's response and launch arguments
        CardVerificationFragment.launch(isRegistering = isRegistering, isCardRequired = isCardRequired, cardVerificationModel = cardVerificationModel, popToTag = popToTag)
    }

    /** Show the error posted when saving a Judo card fails */
    @Subscribe
    fun handleSaveCreditCardJudoError(event_save_talrono_credit_card_error: AddressEvent) {
        // The event's address field carries the error text shown to the user.
        showError(event_save_talrono_credit_card_error.address)
    }

    /**
     * The Judo object is built before super.onCreate, so it exists before base setup runs. It is
     * built only once per session: signed in, none yet, and TalroNo as the provider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // If Judo is being used for credit cards and the Judo object hasn't been initialised, set it up using the values from settings
        if (SessionHandler.isSignedIn && SessionHandler.judo == null && SettingsManager.creditCardProvider == Utility.CreditCardProvider.TalroNo) {
            val judoId = SettingsManager.judoId
            // The amount is the zero price, since a card is being registered, not charged. An
            // unset currency throws at the assertion, and an unknown name makes Currency.valueOf
            // throw.
            val amount =
                    Amount.Builder().setAmount(SettingsManager.formattedZeroPrice).setCurrency(Currency.valueOf(SettingsManager.settings.translatedSettings.creditCardCurrency!!)).build()
            val reference = SessionHandler.createJudoReference(null, null)
            val authorization = SessionHandler.createBasicAuthorization

            SessionHandler.judo =
                    Judo.Builder(PaymentWidgetType.CARD_PAYMENT).setIsSandboxed(SettingsManager.isJudoSandbox)
                            .setJudoId(judoId)
                            .setAmount(amount)
                            .setReference(reference)
                            .setAuthorization(authorization)
                            .build()
        }
        super.onCreate(savedInstanceState)
    }

    override fun getScreenName(): String = TAG

    companion object {
        /** Tag representing the Fragment */
        const val TAG = "AddJudoCardFragment"

        /** Launch JudoAddCardFragment using the supplied parameters  */
        fun launch(isRegistering: Boolean, isCardRequired: Boolean, popToTag: String) {
            val judoAddCardFragment = JudoAddCardFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_REGISTERING", isRegistering)
            bundle.putBoolean("IS_CARD_REQUIRED", isCardRequired)
            bundle.putString("POP_TO_TAG", popToTag)

            PresentationController.showFragment(judoAddCardFragment, TAG, bundle)
        }
    }
}
