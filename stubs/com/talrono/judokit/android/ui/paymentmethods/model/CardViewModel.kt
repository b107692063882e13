// Stand-in for the Judo card-payment SDK's payment-method list models
// (com.talrono.judokit.android.ui.paymentmethods.model), which the app's PayByBank pieces implement.
package com.talrono.judokit.android.ui.paymentmethods.model

import com.talrono.judokit.android.model.PaymentMethod
import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodItem

enum class CardViewType { PAY_BY_BANK }

interface CardViewModel {
    val type: CardViewType
    var layoutId: Int
}

interface PaymentMethodModel {
    val type: PaymentMethod
    val items: List<PaymentMethodItem>
}
