/*
 * Runs after the change-email result observer's delay: dismisses the waiting indicator, shows the
 * invalid password message and triggers the view model's saveErrorEvent.
 */
package app.ui.changepassword

import app.extensions.trigger
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.zcars.oldham.R
import app.events.TitledMessage

class ChangeEmailPasswordErrorRunnable(
    val owner: ChangeEmailResultObserver<*>
) : Runnable {

    override fun run() {
        val viewModel = owner.fragment.viewModel
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        TitledMessage(R.string.invalid_password, R.string.invalid_password_message)
        viewModel.saveErrorEvent.trigger()
    }
}
