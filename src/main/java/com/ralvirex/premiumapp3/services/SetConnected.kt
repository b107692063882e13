package com.ralvirex.premiumapp3.services

import app.booking.NetworkMonitor
import app.events.DismissSignal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SetConnected {
    fun setConnected(connected: Boolean) {
        GlobalScope.launch {
            if (NetworkMonitor.isMonitoring) {
                if (connected) {
                    // A connect cancels any pending disconnect message, so drops shorter than 10 s
                    // never change the state.
                    NetworkMonitor.handler.removeMessages(1)
                    if (!NetworkMonitor.connected) {
                        NetworkMonitor.connected = true
                        DismissSignal()
                    }
                } else {
                    if (NetworkMonitor.connected) {
                        val handler = NetworkMonitor.handler
                        // Not re-queued while one is pending, so repeated drops don't push back
                        // the 10 s deadline.
                        if (!handler.hasMessages(1)) {
                            handler.sendEmptyMessageDelayed(1, 10000L)
                        }
                    }
                }
            }
        }
    }
}
