package app.booking.screen

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.Observer
import app.databinding.ConstraintCardTextBinding
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment

/**
 * Observer that sets the background of the use-reward card when the corresponding LiveData
 * value changes.
 */
class PromoChoiceObserver<T>(
    val fragment: PromoChoiceFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        // A null value is allowed and removes the card background. Any other non-GradientDrawable
        // value throws ClassCastException.
        val gradientDrawable = value as GradientDrawable?

        (fragment.binding!! as ConstraintCardTextBinding).promoChoiceUseReward.background = gradientDrawable
    }
}
