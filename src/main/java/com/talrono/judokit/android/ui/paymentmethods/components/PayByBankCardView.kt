/*
 * A CardView that inflates pay_by_bank_card_view into itself when constructed. JvmOverloads
 * generates the Context and AttributeSet constructor that layout inflation needs.
 */
package com.talrono.judokit.android.ui.paymentmethods.components

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.zcars.oldham.R
import com.talrono.judokit.android.inflate

internal class PayByBankCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.pay_by_bank_card_view, true)
    }
}
