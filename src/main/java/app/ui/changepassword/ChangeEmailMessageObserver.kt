package app.ui.changepassword

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment

/**
 * Observer that applies the observed value as the top padding of the root view.
 */
class ChangeEmailMessageObserver<T>(
    val fragment: ChangeEmailFragment
) : Observer<T> {

    /**
     * The value must be a pixel Int. Padding on the other sides is reset to zero.
     */
    override fun onChanged(value: T) {
        fragment.binding!!.root
            .setPadding(0, value as Int, 0, 0)
    }
}
