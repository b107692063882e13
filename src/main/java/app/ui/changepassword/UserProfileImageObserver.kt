/*
 * Observer that ignores the value it receives and, on each change, hides the profile image
 * container and shows the blank placeholder in its place through the fragment's binding.
 */
package app.ui.changepassword

import android.view.View
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment

class UserProfileImageObserver<T>(private val fragment: UserProfileFragment) :
    Observer<T> {

    override fun onChanged(value: T) {
        // Show the blank placeholder instead of the image container
        fragment.binding!!.profileInfoImageBlank.visibility = View.VISIBLE
        fragment.binding!!.profileInfoImageContainer.visibility = View.INVISIBLE
    }
}
