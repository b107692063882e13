package unnamed

import android.view.View
import app.ui.changepassword.ChangePasswordFragment
import app.ui.changepassword.ChangeTelephoneFragment
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment

/**
 * Opens the change screen for the profile field tapped, by the kind UserProfileFragment gives each
 * view: 0 and 2 the email, 1 and 4 the first name, 3 the last name, 6 and 7 the telephone, 8 and 9
 * the password. 5 (delete profile) has no request in the app and does nothing; any other kind
 * throws.
 */
class UserProfileClickListener(private val kind: Int, private val fragment: UserProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.hideKeyboard()
        when (kind) {
            0, 2 -> PresentationController.showFragment(ChangeEmailFragment(), "ChangeEmailFragment")
            1, 4 -> PresentationController.showFragment(ChangeFirstNameFragment(), "ChangeFirstNameFragment")
            3 -> PresentationController.showFragment(ChangeLastNameFragment(), "ChangeLastNameFragment")
            6, 7 -> PresentationController.showFragment(ChangeTelephoneFragment(), "ChangeTelephoneFragment")
            8, 9 -> PresentationController.showFragment(ChangePasswordFragment(), "ChangePasswordFragment")
            5 -> {}
            else -> throw NullPointerException()
        }
    }
}
