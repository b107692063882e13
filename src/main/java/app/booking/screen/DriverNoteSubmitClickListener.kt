package app.booking.screen

import android.view.View
import app.databinding.EditAddressBinding
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

/**
 * Stores the entered driver note and pops the back stack.
 */
class DriverNoteSubmitClickListener(
    val fragment: DriverNoteFragment,
) : View.OnClickListener {

    override fun onClick(button: View) {
        val viewModel = fragment.viewModel()
        // The binding is force-unwrapped, so a click after the view is destroyed throws here.
        val note = (fragment.viewBinding!! as EditAddressBinding).driverNote.text.toString()
        h0.e0.b.E1(viewModel.closeEvent)
        BookingController.lastSearchText = note

        // Popping can throw once state is saved. That exception is swallowed and the screen stays
        // open.
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager
                .popBackStack()
        } catch (exception: java.lang.Exception) {
            // Failures while popping the back stack are ignored.
        }
    }
}
