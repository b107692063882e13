/*
 * Applies each observed value as the top padding of the fragment's root view; the value must be a
 * non-null Int, or the cast or the !! throws.
 */
package app.booking.screen

import androidx.lifecycle.Observer
import app.databinding.EditAddressBinding
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

class DriverNoteObserver<T>(
    private val fragment: DriverNoteFragment
) : Observer<T> {

    override fun onChanged(it: T) {
        (fragment.binding as EditAddressBinding).root.setPadding(0, (it as Int?)!!, 0, 0)
    }
}
