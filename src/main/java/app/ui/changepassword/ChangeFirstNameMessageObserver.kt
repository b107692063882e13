package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment

/**
 * Observer that applies the observed value as the top padding of the root view.
 */
class ChangeFirstNameMessageObserver<T>(
    val fragment: ChangeFirstNameFragment
) : Observer<T> {

    /**
     * The value must be a pixel Int. Left, right and bottom padding become zero.
     */
    override fun onChanged(value: T) {
        fragment.binding!!.root
            .setPadding(0, value as Int, 0, 0)
    }
}
