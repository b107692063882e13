package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment

/**
 * Observer that sets the first name confirm button's enabled state from the corresponding
 * LiveData value.
 */
class ChangeFirstNameEnabledObserver<T>(
    val fragment: ChangeFirstNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        // The value must be a non-null Boolean. Null or any other type throws here.
        fragment.binding!!.changeFirstNameConfirm.isEnabled = (value as Boolean)
    }
}
