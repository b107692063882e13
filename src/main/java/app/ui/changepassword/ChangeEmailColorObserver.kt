package app.ui.changepassword

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment

/**
 * Applies the observed color to the confirm button, marks it selected and disables it.
 */
class ChangeEmailColorObserver<T>(
    val fragment: ChangeEmailFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.changeEmailConfirm.setCardBackgroundColor(value as ColorStateList?)
        fragment.binding!!.changeEmailConfirm.isSelected = true
        // It stays disabled until ChangeEmailEnabledObserver receives a change, which always
        // re-enables it.
        fragment.binding!!.changeEmailConfirm.isEnabled = false
    }
}
