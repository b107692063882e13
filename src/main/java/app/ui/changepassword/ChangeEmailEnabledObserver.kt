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
        // The value must be a non-null Boolean. Null or any other type throws here.
        fragment.binding!!.changeEmailConfirm.isEnabled = (value as Boolean)
    }
}
