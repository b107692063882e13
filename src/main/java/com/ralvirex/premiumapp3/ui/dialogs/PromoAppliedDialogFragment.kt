package com.ralvirex.premiumapp3.ui.dialogs

import android.view.View
import app.databinding.PromoAppliedBinding
import app.main.core.ui.dialogs.BaseDialogFragment
import com.zcars.oldham.R

/**
 * Promo success dialog with the decline button hidden.
 */
class PromoAppliedDialogFragment : BaseDialogFragment() {
    override fun bindData(data: Any?): Boolean {
        super.bindData(data)

        (binding as PromoAppliedBinding).let {
            it.title.setText(R.string.promo_success_title)
            it.message.setText(R.string.promo_success_message)
            it.emoji.setText(R.string.star_eyes_emoji)

            it.promoDialogDeclineBtn.visibility = View.GONE

            return true
        }
    }

    override fun onDecline() {
        hide()
    }

    override fun onDismissed() {
    }
}
