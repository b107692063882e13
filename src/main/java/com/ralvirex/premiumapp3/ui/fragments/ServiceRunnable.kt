/*
 * When run, asks PresentationController to pop back to the home fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PresentationController

object ServiceRunnable : Runnable {
    override fun run() {
        PresentationController.popToHomeFragment()
    }
}
