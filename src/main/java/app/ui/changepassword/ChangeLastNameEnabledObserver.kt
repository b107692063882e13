package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment

/**
 * Observer that sets the last name confirm button's enabled state from the corresponding
 * LiveData value.
 */
class ChangeLastNameEnabledObserver<T>(
    val fragment: ChangeLastNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        // The value must be a non-null Boolean. Null or any other type throws here.
        fragment.binding!!.changeLastNameConfirm.isEnabled = (value as Boolean)
    }
}
