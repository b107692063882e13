/*
 * Runnable that reloads the vehicle marker icon for one image id when run.
 */
package app.booking

import com.ralvirex.premiumapp3.services.ImageController

class ImageRefreshTask(imageId: Int) : Runnable {
    private val imageId: Int

    init {
        this.imageId = imageId
    }

    override fun run() {
        ImageController.loadVehicleMarkerIcon(imageId)
    }
}
