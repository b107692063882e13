/*
 * Every change of the observed value posts ChangeFirstNamePasswordErrorRunnable to the root view
 * with a 1000 ms delay.
 */
package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment

class ChangeFirstNameResultObserver<T>(
    val fragment: ChangeFirstNameFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        fragment.binding!!.root.postDelayed(ChangeFirstNamePasswordErrorRunnable(this), 1000)
    }
}
