/*
 * Any change of the observed value, whatever it is, posts ChangeEmailPasswordErrorRunnable to the
 * root view with a 1000 ms delay.
 */
package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment

class ChangeEmailResultObserver<T>(
    val fragment: ChangeEmailFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.root.postDelayed(
            ChangeEmailPasswordErrorRunnable(
                this
            ), 1000
        )
    }
}
