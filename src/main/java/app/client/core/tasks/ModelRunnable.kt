package app.client.core.tasks

import app.booking.AddressSelection
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel

/**
 * Leaves the edit-favourite screen: the screen is popped, then the shared selection is cleared (a
 * refused pop, once the app has gone to the background, keeps both).
 */
class ModelRunnable(private val viewModel: EditFavouriteViewModel) : Runnable {
    override fun run() {
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
            AddressSelection.clearSelection()
        } catch (e: Exception) {
        }
    }
}
