/*
 * Handles keyboard actions in the driver note field; a Done action sets the view model's
 * closeEvent and consumes the key event.
 */
package app.booking.screen

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

class DriverNoteEditorActionListener(
    val fragment: DriverNoteFragment,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val viewModel = fragment.viewModel
        if ((actionId == EditorInfo.IME_ACTION_DONE)) {
            viewModel.closeEvent.value = Unit
            return true
        }
        // Other actions return false so the text view keeps its default handling.
        return false
    }
}
