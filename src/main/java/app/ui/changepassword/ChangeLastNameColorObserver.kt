package app.ui.changepassword

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment

/**
 * Marks the last name confirm button selected, disables it and applies the observed color.
 */
class ChangeLastNameColorObserver<T>(
    val fragment: ChangeLastNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.changeLastNameConfirm.isSelected = true
        // It stays disabled until the enabled observer delivers true. The color is applied after
        // the state changes.
        fragment.binding!!.changeLastNameConfirm.isEnabled = false
        fragment.binding!!.changeLastNameConfirm.setCardBackgroundColor(value as ColorStateList?)
    }
}
