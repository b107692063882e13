// Stand-in for the Judo card-payment SDK's model package (com.talrono.judokit.android.model):
// amounts, currencies, references, widget types, card networks, the 3-D Secure model, payment
// results, Google Pay configuration and the AVS country codes. Plain data, no payment is made here.
package com.talrono.judokit.android.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.talrono.judokit.android.api.model.response.Receipt
import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import java.io.Serializable

enum class Currency { AED, AUD, CAD, CHF, CZK, DKK, EUR, GBP, HKD, HUF, JPY, NOK, NZD, PLN, QAR, SAR, SEK, SGD, USD, ZAR }

enum class PaymentWidgetType { CARD_PAYMENT, SERVER_TO_SERVER_PAYMENT_METHODS, PRE_AUTH_GOOGLE_PAY, GOOGLE_PAY }

enum class CardNetwork { VISA, MASTERCARD, AMEX, JCB, DISCOVER }

enum class PaymentMethod { PAY_BY_BANK }

/** An amount as text ("12.50") in a currency. */
class Amount(val amount: String?, val currency: Currency) : Serializable {
    class Builder {
        private var amount: String? = null
        private var currency: Currency? = null
        fun setAmount(amount: String?) = apply { this.amount = amount }
        fun setCurrency(currency: Currency?) = apply { this.currency = currency }
        fun build() = Amount(amount, requireNotNull(currency) { "Amount needs a currency" })
    }
}

class Reference(val consumerReference: String?, val paymentReference: String?) : Serializable {
    /** No builder call sets metadata, so it stays null. */
    val metaData: Bundle? get() = null

    class Builder {
        private var consumer: String? = null
        private var payment: String? = null
        fun setConsumerReference(reference: String?) = apply { consumer = reference }
        fun setPaymentReference(reference: String?) = apply { payment = reference }
        fun build() = Reference(consumer, payment)
    }
}

/** What the issuer's 3-D Secure page needs: the receipt it belongs to, the page address, MD and PaReq. */
class CardVerificationModel(val receiptId: String, val acsUrl: String, val md: String, val paReq: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = listOf(receiptId, acsUrl, md, paReq).forEach(dest::writeString)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardVerificationModel> {
            override fun createFromParcel(p: Parcel) =
                CardVerificationModel(p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<CardVerificationModel>(size)
        }
    }
}

/** How a 3-D Secure check ended. */
sealed class JudoPaymentResult {
    class Success(val receipt: Receipt) : JudoPaymentResult()
    class Error(val message: String?) : JudoPaymentResult()
}

/** The Google Pay sheet's options, kept as set. */
class GooglePayConfiguration private constructor(private val options: Builder) : Serializable {
    class Builder : Serializable {
        internal var merchantName: String? = null
        internal var countryCode: String? = null
        internal var environment = GooglePayEnvironment.TEST
        internal var emailRequired = false
        internal var billingRequired = false
        internal var billing: GooglePayBillingAddressParameters? = null
        internal var shippingRequired = false
        internal var shipping: GooglePayShippingAddressParameters? = null
        internal var totalPriceStatus = GooglePayPriceStatus.FINAL
        fun setMerchantName(name: String?) = apply { merchantName = name }
        fun setTransactionCountryCode(code: String?) = apply { countryCode = code }
        fun setEnvironment(environment: GooglePayEnvironment) = apply { this.environment = environment }
        fun setIsEmailRequired(required: Boolean) = apply { emailRequired = required }
        fun setIsBillingAddressRequired(required: Boolean) = apply { billingRequired = required }
        fun setBillingAddressParameters(parameters: GooglePayBillingAddressParameters?) = apply { billing = parameters }
        fun setIsShippingAddressRequired(required: Boolean) = apply { shippingRequired = required }
        fun setShippingAddressParameters(parameters: GooglePayShippingAddressParameters?) = apply { shipping = parameters }
        fun setTotalPriceStatus(status: GooglePayPriceStatus) = apply { totalPriceStatus = status }
        fun build() = GooglePayConfiguration(this)
    }
}

/** The countries Judo's address check knows, with their ISO 3166 numeric codes. */
enum class Country(val numericCode: Int) { GB(826), US(840), CA(124) }

/** The country of an ISO alpha-2 code ("GB"), or null for one the address check does not know. */
fun String.asCountry(): Country? = Country.values().firstOrNull { it.name.equals(this, ignoreCase = true) }

fun Country.getISONumericCode(): Int = numericCode
