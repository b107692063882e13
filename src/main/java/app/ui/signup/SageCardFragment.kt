/*
 * Collects card details from a form whose visible fields follow
 * SettingsManager.customCreditCardFields, builds a CustomCreditCardData and passes it to
 * SaveCreditCard.perform. Results come back as event-bus events: a PostRequest makes the embedded
 * SagePayWebView post a form to a URL, a TextEvent shows an error, and a ShowSignal rebuilds the
 * country spinner once settings have loaded. The web view reports page start and finish through
 * the Listener methods, which hide or show it and the progress indicator. onThreeDSRequired reads
 * back the card id stored by the PostRequest handler and starts a 3DS check. The visibility set in
 * setupViews decides which fields submitCard reads, so the two must change together.
 */
package app.ui.signup

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.booking.adapters.CountryFlagAdapter
import app.events.ShowSignal
import app.events.PostRequest
import app.events.TextEvent
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.GetPaymentMethods
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.CustomCreditCardData
import com.ralvirex.premiumapp3.ui.controls.SagePayWebView
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Locale

class SageCardFragment : AddCardFragment(), SagePayWebView.Listener {
    companion object {
        /**
         * Returns nothing: it builds the fragment with its two flags and shows it through
         * PresentationController under the same tag that getScreenName reports.
         */
        fun newInstance(isRegistering: Boolean, isCardRequired: Boolean) {
            val fragment = SageCardFragment()
            val args = Bundle()
            args.putBoolean("IS_REGISTERING", isRegistering)
            args.putBoolean("IS_CARD_REQUIRED", isCardRequired)
            PresentationController.showFragment(fragment, "AddSageCardFragment", args)
        }
    }

    override fun getScreenName() = "AddSageCardFragment"

    override fun submitCard() {
        val b = binding!!

        //Parse raw card number
        val rawNumber = b.cardNumber.text.toString().filter { it.isDigit() }

        //Parse year and month
        val rawExpityDate = b.expiryDate.text.toString().filter { it.isDigit() }
        // Expects at least two digits for the month; any digits after the first two are read as
        // the year.
        val expityMonth = rawExpityDate.substring(0, 2)
        val century = Calendar.getInstance().get(Calendar.YEAR)
        // Despite its name, century holds the current year, so the subtraction gives the first
        // year of the current century. For example, a year value of 2031 gives 2000, and input
        // 08/29 then yields month "08" and year "2029".
        val expiryYear = (century - century % 100 + rawExpityDate.substring(2).toInt()).toString()

        val ccv = b.cvv.text.toString()
        val postcode = b.postcode.text.toString()

        // The spinner is read only when its container is visible, and getSelectedCountry must then
        // return a selection. Otherwise the device locale's country is used.
        val countryCode = if (b.countryContainer.visibility == View.VISIBLE) getSelectedCountry(b.country)!!.code
        else Locale.getDefault().country

        val creditCard = CustomCreditCardData().apply {
            creditCardNumber = rawNumber
            // First known card type that has a name for the payment provider
            creditCardTypeName = cardTypes.firstOrNull { it.typeName.isNotEmpty() }?.typeName ?: ""
            expirationMonth = expityMonth
            expirationYear = expiryYear
            cvcCode = ccv
            // Each optional group is copied only when setupViews made its container visible, so
            // hidden fields stay at their CustomCreditCardData defaults.
            if (b.postcodeContainer.visibility == View.VISIBLE)
                this.postcode = postcode
            if (b.firstNameContainer.visibility == View.VISIBLE) {
                firstName = b.firstName.text.toString().trim()
                lastName = b.lastName.text.toString().trim()
            }
            if (b.firstAddressContainer.visibility == View.VISIBLE) {
                address1 = b.firstAddress.text.toString()
                address2 = b.secondAddress.text.toString()
                city = b.city.text.toString()
            }
            this.countryCode = countryCode ?: ""
            // The comparison is case-insensitive. The state is sent only for US, which matches
            // onItemSelected showing the state container only for that code.
            if (this.countryCode.uppercase() == "US")
                state = b.state.text.toString()
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // The web view's current pixel size is sent along with the card.
        val height = b.sagePayWebView.height
        val width = b.sagePayWebView.width
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        SaveCreditCard.perform(creditCard, height, width)
    }

    /**
     * Each field group is shown only if its key is listed in
     * SettingsManager.customCreditCardFields. The optional container is always hidden.
     */
    override fun setupViews() {
        val requiredFields = SettingsManager.customCreditCardFields

        val b = binding!!
        b.optionalContainer.visibility = View.GONE
        with(requiredFields) {
            b.postcodeContainer.visibility = if (contains(Utility.CreditCardFields.POSTCODE)) View.VISIBLE else View.GONE

            val showNameCard =
                contains(Utility.CreditCardFields.NAME)
            b.firstNameContainer.visibility = if (showNameCard) View.VISIBLE else View.GONE
            b.lastNameContainer.visibility = if (showNameCard) View.VISIBLE else View.GONE

            val showAddressCard =
                contains(Utility.CreditCardFields.ADDRESS)
            b.firstAddressContainer.visibility = if (showAddressCard) View.VISIBLE else View.GONE
            b.secondAddressContainer.visibility = if (showAddressCard) View.VISIBLE else View.GONE
            b.cityContainer.visibility = if (showAddressCard) View.VISIBLE else View.GONE

            val showCountry = contains(Utility.CreditCardFields.COUNTRY)
            b.countryContainer.visibility = if (showCountry) View.VISIBLE else View.GONE

            if (showCountry) {
                b.state.visibility = View.VISIBLE
                // INVISIBLE keeps the spinner's space while the progress bar shows, until
                // ShowSignal rebuilds it.
                b.country.visibility =
                    if (SettingsManager.loaded) View.VISIBLE else View.INVISIBLE
                b.countryProgressBar.visibility =
                    if (SettingsManager.loaded) View.GONE else View.VISIBLE
                val countryAdapter = CountryFlagAdapter(requireContext(), false)
                b.country.adapter = countryAdapter
                // This fragment becomes the spinner's listener, so selections go to
                // onItemSelected, which toggles the state field.
                b.country.onItemSelectedListener = this@SageCardFragment
                b.country.setSelection(countryAdapter.getCountryPosition())
            }
        }
    }

    @Subscribe
    fun handleCountryCodesReady(countriesReady: ShowSignal) {
        val b = binding ?: return

        val requiredFields = SettingsManager.customCreditCardFields

        with(requiredFields) {

            val showCountry = contains(Utility.CreditCardFields.COUNTRY)
            if (showCountry) {
                b.country.visibility =
                    if (SettingsManager.loaded) View.VISIBLE else View.INVISIBLE
                b.countryProgressBar.visibility =
                    if (SettingsManager.loaded) View.GONE else View.VISIBLE
                val countryAdapter = CountryFlagAdapter(requireContext(), false)
                b.country.adapter = countryAdapter
                b.country.setSelection(countryAdapter.getCountryPosition())
                validateFields()
            }
        }
    }

    @Subscribe
    fun handleSaveCreditCard3DS(data: PostRequest) {
        val b = binding!!
        b.sagePayWebView.visibility = View.INVISIBLE
        b.webViewCover.visibility = View.VISIBLE
        // The card id is stored in the arguments under the key that onThreeDSRequired reads back.
        argsOrEmpty.putLong("CREDIT_CARD_ID", data.creditCardID)
        SagePayWebView.Client(this).also {
            b.sagePayWebView.client = it
            b.sagePayWebView.webViewClient = it
        }
        val postData = data.body.toByteArray(StandardCharsets.UTF_8)
        b.sagePayWebView.postUrl(data.url, postData)
    }

    @Subscribe
    fun handleSaveCreditCardError(error: TextEvent) {
        showError(error.message)
    }

    /**
     * The page stays hidden while it loads, with the progress indicator shown until
     * onPageFinished.
     */
    override fun onPageStarted() {
        val b = binding!!
        b.sagePayWebView.visibility = View.INVISIBLE
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
    }

    override fun onPageFinished() {
        val b = binding!!
        b.sagePayWebView.visibility = View.VISIBLE
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    override fun onDestroyView() {
        // Detaches this fragment from the web view client so that later callbacks cannot reach a
        // fragment whose view is gone.
        binding!!.sagePayWebView.client?.listener = null
        super.onDestroyView()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id)
        // The code is uppercased, so any casing of "us" matches.
        val code = getSelectedCountry(parent)!!.code.uppercase()
        if (code == "US") {
            val b = binding!!
            b.stateContainer.visibility = View.VISIBLE
            validateFields()
        } else {
            val b = binding!!
            b.stateContainer.visibility = View.GONE
            // Clears both the error and the text, so a hidden state field carries no stale value
            // or error into validateFields.
            b.state.error = null
            b.state.setText("")
            validateFields()
        }
    }

    override fun onThreeDSRequired() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        val b = binding!!
        b.sagePayWebView.visibility = View.INVISIBLE
        b.webViewCover.visibility = View.GONE
        // Bundle.getLong returns 0 when no id was stored, so this value is never null.
        val creditCardId: Long? = argsOrEmpty.getLong("CREDIT_CARD_ID")
        // Sets the pending flag on SessionHandler before requesting the 3DS check for this card.
        SessionHandler.cardFlowPending = true
        GetPaymentMethods.perform(GetPaymentMethods.Type.CHECK_3DS, creditCardId)
    }
}
