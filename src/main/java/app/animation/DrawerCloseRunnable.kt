package app.animation

import com.ralvirex.premiumapp3.utils.DrawerManager

/** Closes the side drawer when run. */
class DrawerCloseRunnable(private val drawerManager: DrawerManager) : Runnable {
    override fun run() {
        drawerManager.closeDrawer()
    }
}
