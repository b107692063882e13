package observers

import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

/**
 * Shows a String of DriverNoteFragment's view model: kind 0 is the "x/250" counter, kind 1 the
 * note itself. Emissions arrive only while the view, and so the binding, exists.
 */
class DriverNoteObserver3(private val kind: Int, private val fragment: DriverNoteFragment) : Observer<String> {
    override fun onChanged(value: String) {
        val binding = fragment.binding!!
        when (kind) {
            0 -> binding.driverNoteCount.text = value
            1 -> if (binding.driverNote.text.toString() != value) binding.driverNote.setText(value)
        }
    }
}
