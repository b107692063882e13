package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment

/**
 * Observer that enables the email confirm button whenever the corresponding LiveData value changes.
 */
class ChangeEmailEnabledObserver<T>(
    val fragment: ChangeEmailFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        // The observed value is ignored. Every change enables the button, even a false one.
        fragment.binding!!.changeEmailConfirm.isEnabled = true
    }
}
