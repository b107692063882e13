/*
 * Runnable that marks the service controller for a bounce, then refreshes its UI state.
 */
package app.booking

import com.ralvirex.premiumapp3.services.ServiceController

object ServiceStarter: Runnable {
    override fun run() {
        ServiceController.bounceRequired = true
        ServiceController.updateUiState()
    }
}
