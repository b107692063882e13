/*
 * Handles the change-email confirm tap. It first triggers emailUpdatedEvent, then rejects the
 * trimmed address if it equals the current user name or fails the email format check; each
 * rejection creates a titled message and triggers emailInUseEvent. A valid address is stored with
 * the password on the view model. It is then either sent for validation, submitted as a profile
 * update behind a progress indicator, or routed to the validation code screen.
 */
package app.ui.changepassword

import app.extensions.trigger
import android.view.View
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.events.TitledMessage
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

/**
 * Fires the confirm event and processes the new email address.
 */
class ChangeEmailClickListener(
    val fragment: ChangeEmailFragment
) : View.OnClickListener {

    override fun onClick(button: View) {
        val viewModel = fragment.viewModel
        val emailAddress = fragment.binding!!.changeEmail.text
        val password = fragment.binding!!.emailPassword.text
        // Null when the parameters hold no "newEmail" entry, so any address then takes the
        // validation branch below.
        val alreadyValidatedEmail = viewModel.parameters.getString("newEmail", null)

        viewModel.emailUpdatedEvent.trigger()
        // Throws if no user profile is loaded.
        val userProperties = SessionHandler.userProfile!!
        val trimmedEmail = emailAddress.trim().toString()
        val existingEmail = userProperties.userName

        if (existingEmail == trimmedEmail) {
            TitledMessage(R.string.error_email_current, R.string.error_check_and_try_again)
            viewModel.emailInUseEvent.trigger()
        } else if (!Utility.isValidEmail(trimmedEmail)) {
            TitledMessage(R.string.error_email, R.string.error_check_and_try_again)
            viewModel.emailInUseEvent.trigger()
        } else {
            viewModel.currentPassword = password
            val method = SettingsManager.telephoneValidationMethod
            viewModel.newEmailAddress = trimmedEmail

            // Validate the address unless it matches the one stored under "newEmail".
            if (trimmedEmail != alreadyValidatedEmail) {
                ValidateEmailAddress.perform(trimmedEmail)
            } else if (method.isNone() || method.isSms()) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                SessionHandler.updateProfile(email = trimmedEmail, password = viewModel.currentPassword)
            } else {
                // Any other validation method opens the code screen with the same parameters.
                ValidationCodeScreen.show(viewModel.parameters)
            }
        }
    }
}
