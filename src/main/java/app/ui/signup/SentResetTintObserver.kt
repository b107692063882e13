/*
 * On every change, applies the observed colour state list to the reset confirm card and marks the
 * card selected and enabled.
 */
package app.ui.signup

import android.content.res.ColorStateList

import androidx.lifecycle.Observer

import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment

class SentResetTintObserver(private val fragment: SentResetFragment) :
    Observer<ColorStateList> {
    override fun onChanged(colourState: ColorStateList?) {
        fragment.binding!!.sentResetConfirm.apply {
            setCardBackgroundColor(colourState)
            isSelected = true
            isEnabled = true
        }
    }
}
