/*
 * Payment method model whose type defaults to PAY_BY_BANK and whose items must be supplied; as a
 * data class it gets value equality and copy.
 */
package com.talrono.judokit.android.ui.paymentmethods.model

import com.talrono.judokit.android.model.PaymentMethod
import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodItem

internal data class PayByBankPaymentMethodModel(
    override val type: PaymentMethod = PaymentMethod.PAY_BY_BANK,
    override val items: List<PaymentMethodItem>
) : PaymentMethodModel
