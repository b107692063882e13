/*
 * Describes the pay-by-bank card. Its type defaults to PAY_BY_BANK and its layoutId to a view id
 * from R.id; the class is open for subclassing.
 */
package com.talrono.judokit.android.ui.paymentmethods.components

import com.zcars.oldham.R
import com.talrono.judokit.android.ui.paymentmethods.model.CardViewModel
import com.talrono.judokit.android.ui.paymentmethods.model.CardViewType

internal open class PayByBankCardViewModel(
    override val type: CardViewType = CardViewType.PAY_BY_BANK,
    override var layoutId: Int = R.id.payByBankCardView
) : CardViewModel
