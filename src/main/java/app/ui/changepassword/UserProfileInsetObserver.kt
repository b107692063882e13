/*
 * Observer that sets each received integer as the top padding of the fragment's root view, with
 * the other three sides at zero.
 */
package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment

class UserProfileInsetObserver<T>(private val fragment: UserProfileFragment) : Observer<Int> {
    override fun onChanged(value: Int?) {
        fragment.binding!!.root.setPadding(
            0,
            value!!,
            0,
            0
        )
    }
}
