package app.client.core.tasks

import app.booking.AddressSelection
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel

/**
 * Leaves the edit-favourite screen as its back press does: the shared selection is cleared, then
 * the screen is popped (a failed pop is ignored).
 */
class ModelRunnable(private val viewModel: EditFavouriteViewModel) : Runnable {
    override fun run() {
        AddressSelection.clearSelection()
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (e: Exception) {
        }
    }
}
