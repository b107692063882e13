/*
 * Calls the view model's updateCharacterCount after every edit to the driver note.
 */
package app.booking.screen

import android.text.Editable
import app.animation.EmptyTextWatcher
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

class DriverNoteTextWatcher(
    val fragment: DriverNoteFragment,
) : EmptyTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        fragment.viewModel.updateCharacterCount()
    }
}
