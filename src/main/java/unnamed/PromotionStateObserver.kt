package unnamed

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment

/**
 * Reacts to PromotionFragment's one-shot events (the value is ignored): kind 0 refresh re-reads
 * the typed code, 1 apply and 4 success hide the keyboard, 2 dismiss clears the field, 3 error
 * puts the focus back on the field so the code can be corrected.
 */
class PromotionStateObserver(private val kind: Int, private val fragment: PromotionFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val input = fragment.binding?.promo ?: return
        when (kind) {
            0 -> fragment.viewModel.updatePromoState(input.text.toString())
            1, 4 -> fragment.hideKeyboard()
            2 -> input.setText("")
            3 -> input.requestFocus()
        }
    }
}
