/*
 * Passes the current Editable contents of the last name and password fields to the view model's
 * submitLastName, with no trimming or checks here.
 */
package app.ui.changepassword

import android.view.View
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment

/**
 * Submits the new last name together with the entered password.
 */
class ChangeLastNameClickListener(
    val fragment: ChangeLastNameFragment
) : View.OnClickListener {

    override fun onClick(button: View) {
        val viewModel = fragment.viewModel
        val lastName = fragment.binding!!.changeLastName.text
        val password = fragment.binding!!.lastNamePassword.text

        viewModel.submitLastName(lastName, password)
    }
}
