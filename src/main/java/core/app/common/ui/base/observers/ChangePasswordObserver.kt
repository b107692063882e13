package core.app.common.ui.base.observers

import android.view.View
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment

/** On a profile image error the blank placeholder replaces the photo, as in the drawer. */
class ChangePasswordObserver(private val fragment: UserProfileFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val binding = fragment.binding!!
        binding.profileInfoImageBlank.visibility = View.VISIBLE
        binding.profileInfoImageContainer.visibility = View.INVISIBLE
    }
}
