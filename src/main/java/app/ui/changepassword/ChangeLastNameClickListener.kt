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
        val viewModel = fragment.viewModel()
        val lastName = fragment.binding.lastNameField.text
        val password = fragment.binding.passwordField.text

        // The raw field text is passed untrimmed. Any checks on it happen in submitLastName.
        viewModel.submitLastName(lastName, password)
    }
}
