/*
 * Mirrors a validity flag onto a driver-note fragment's confirm button: enabled on true, disabled
 * on false.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

class DriverNoteObserver2(private val fragment: DriverNoteFragment) :
    Observer<Boolean> {
    override fun onChanged(isValid: Boolean) {

        // disable the confirm button when not valid
        fragment.binding!!.noteConfirm.isEnabled = isValid
    }
}
