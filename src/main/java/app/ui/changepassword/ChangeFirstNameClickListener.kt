/*
 * Passes the current Editable contents of the first name and password fields to the view model's
 * submitFirstName, with no trimming or checks here.
 */
package app.ui.changepassword

import android.view.View
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment

/**
 * Submits the new first name together with the entered password.
 */
class ChangeFirstNameClickListener(
    val fragment: ChangeFirstNameFragment
) : View.OnClickListener {

    override fun onClick(button: View) {
        val viewModel = fragment.viewModel
        val firstName = fragment.binding!!.changeFirstName.text
        val password = fragment.binding!!.firstNamePassword.text

        viewModel.submitFirstName(firstName, password)
    }
}
