package com.ralvirex.premiumapp3.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.events.ShowDrawerEvent

/**
 * Follows the side drawer of MainActivity: whether it is open, and closes it on request. Opening it
 * posts ShowDrawerEvent, so that the drawer shows the session as it is now.
 */
class DrawerManager : DrawerLayout.DrawerListener {

    enum class DrawerOpenedClosedState { OPEN, CLOSED }

    lateinit var drawerLayout: DrawerLayout
    var drawerState = DrawerOpenedClosedState.CLOSED
    val handler = Handler(Looper.getMainLooper())

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        drawerState = DrawerOpenedClosedState.OPEN
        ShowDrawerEvent()
    }

    override fun onDrawerClosed(drawerView: View) {
        drawerState = DrawerOpenedClosedState.CLOSED
    }

    override fun onDrawerStateChanged(newState: Int) {}
}
