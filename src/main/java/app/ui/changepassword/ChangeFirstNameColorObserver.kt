package app.ui.changepassword

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment

/**
 * Marks the first name confirm button selected, disables it and applies the observed color.
 */
class ChangeFirstNameColorObserver<T>(
    val fragment: ChangeFirstNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.changeFirstNameConfirm.isSelected = true
        // It stays disabled until the enabled observer delivers true. The color is applied after
        // the state changes.
        fragment.binding!!.changeFirstNameConfirm.isEnabled = false
        fragment.binding!!.changeFirstNameConfirm.setCardBackgroundColor(value as ColorStateList?)
    }
}
