package app.core.base.ui.dialogs

import android.view.View
import com.ralvirex.premiumapp3.ui.dialogs.CustomDialogFragment

/**
 * Posted by a dialog's bindData: makes the dialog's view visible once the current message has
 * run (the fade itself is CustomDialogFragment's).
 */
class ShowDialogRunnable(private val dialog: CustomDialogFragment<*>) : Runnable {
    override fun run() {
        dialog.binding?.root?.visibility = View.VISIBLE
    }
}
