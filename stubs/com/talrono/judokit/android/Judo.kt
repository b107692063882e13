// Stand-in for the Judo card-payment SDK (com.talrono.judokit.android): the payment options object
// Judo, the payment screen JudoActivity, and the Bundle and View helpers of the SDK's root package.
// A billing stand-in: JudoActivity answers declined (result 2) unless a test has set
// JudoApiServiceFactory.acceptPayments.
package com.talrono.judokit.android

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrono.judokit.android.api.factory.JudoApiServiceFactory
import com.talrono.judokit.android.api.model.BasicAuthorization
import com.talrono.judokit.android.api.model.request.Address
import com.talrono.judokit.android.api.model.request.PrimaryAccountDetails
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.Reference
import java.io.Serializable

/** The options of one payment or card registration; built by Judo.Builder, parcelled with its builder. */
class Judo private constructor(private val options: Builder) : Parcelable {
    val judoId: String? get() = options.judoId
    val amount: Amount = requireNotNull(options.amount) { "Judo needs an amount" }
    val reference: Reference = requireNotNull(options.reference) { "Judo needs a reference" }
    /** No builder call sets an address or account details, so both stay null. */
    val address: Address? get() = null
    val primaryAccountDetails: PrimaryAccountDetails? get() = null

    class Builder(internal val type: PaymentWidgetType) : Serializable {
        internal var sandboxed = false
        internal var judoId: String? = null
        internal var amount: Amount? = null
        internal var reference: Reference? = null
        internal var authorization: BasicAuthorization? = null
        internal var googlePay: GooglePayConfiguration? = null
        internal var networks: Array<CardNetwork>? = null
        fun setIsSandboxed(sandboxed: Boolean) = apply { this.sandboxed = sandboxed }
        fun setJudoId(judoId: String?) = apply { this.judoId = judoId }
        fun setAmount(amount: Amount?) = apply { this.amount = amount }
        fun setReference(reference: Reference?) = apply { this.reference = reference }
        fun setAuthorization(authorization: BasicAuthorization?) = apply { this.authorization = authorization }
        fun setGooglePayConfiguration(configuration: GooglePayConfiguration?) = apply { googlePay = configuration }
        fun setSupportedCardNetworks(networks: Array<CardNetwork>?) = apply { this.networks = networks }
        fun build() = Judo(this)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(options)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Judo> {
            override fun createFromParcel(source: Parcel) = Judo(source.readSerializable() as Builder)
            override fun newArray(size: Int) = arrayOfNulls<Judo>(size)
        }
    }
}

/** Judo's payment screen (started for Google Pay): finishes at once, with result 2 (declined) unless payments are accepted. */
class JudoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (JudoApiServiceFactory.acceptPayments) RESULT_OK else 2)
        finish()
    }
}

/** The String values of the bundle, by key. */
fun Bundle.toMap(): Map<String, String> = keySet().mapNotNull { k -> getString(k)?.let { k to it } }.toMap()

/** Inflates a layout into this view. */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
