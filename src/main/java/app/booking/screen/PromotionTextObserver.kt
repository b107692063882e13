package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.SearchFieldBinding
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment

/**
 * Observer that set the edit text value when the corresponding LiveData value changes.
 */
class PromotionTextObserver<T>(
    val fragment: PromotionFragment
) : Observer<T> {

    /**
     * A null value empties the field. A non-String value throws ClassCastException.
     */
    override fun onChanged(value: T) {
        (fragment.viewBinding!! as SearchFieldBinding).promo.setText(value as String?)
    }
}
