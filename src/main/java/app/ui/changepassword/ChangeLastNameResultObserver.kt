/*
 * Every change of the observed value posts ChangeLastNamePasswordErrorRunnable to the root view
 * with a 1000 ms delay.
 */
package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment

class ChangeLastNameResultObserver<T>(
    val fragment: ChangeLastNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.root.postDelayed(ChangeLastNamePasswordErrorRunnable(this), 1000)
    }
}
