/*
 * Reacts to each colour emitted for a rating fragment by restyling its confirm card and switching
 * it on.
 */
package app.booking.screen

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment

class ConfirmButtonObserver(private val fragment: RateBookingFragment) :
    Observer<ColorStateList?> {
    override fun onChanged(color: ColorStateList?) {

        // apply the colour to the confirm button and enable it
        fragment.binding!!.confirmBtn.setCardBackgroundColor(color)
        fragment.binding!!.confirmBtn.isSelected = true
        fragment.binding!!.confirmBtn.isEnabled = true
    }
}
