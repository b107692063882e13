package core.app.common.ui.base.observers

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment

/** Pads the top of the profile screen by the window inset it observes. */
class InsetPaddingObserver(private val fragment: UserProfileFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        fragment.binding!!.root.setPadding(0, value, 0, 0)
    }
}
