/*
 * Keeps NetworkMonitor's connected flag in line with reachability, and acts only while
 * NetworkMonitor.isMonitoring. ping probes by opening a TCP socket to the API host or a fixed
 * fallback on port 443. setConnected marks the link up at once, but defers marking it down through
 * a delayed retry message.
 */
package com.ralvirex.premiumapp3.services

import app.booking.NetworkMonitor
import app.events.DismissSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetAddress
import app.api.ApiEndpoints
import java.net.Socket

object NetworkChangeController {
    fun ping() {
        GlobalScope.launch {
            val isConnected = withContext(Dispatchers.IO) { isConnected }
            if (NetworkMonitor.isMonitoring) {
                NetworkMonitor.connected = isConnected
                DismissSignal()
            }
        }
    }

    private val isConnected: Boolean
        get() {
            try {
                // Any lookup or connect failure counts as offline; on success the socket is closed
                // at once.
                val address = InetAddress.getByName(ApiEndpoints.override?.host ?: "connectivity.example")
                Socket(address.hostAddress, ApiEndpoints.override?.port ?: 443).close()
            }
            catch (_: Exception) {
                return false
            }

            return true
        }

    fun setConnected(connected: Boolean) {
        GlobalScope.launch {
            if (NetworkMonitor.isMonitoring) {
                if (connected) {
                    NetworkMonitor.retryHandler.removeMessages(1)
                    if (!NetworkMonitor.connected) {
                        NetworkMonitor.connected = true
                        DismissSignal()
                    }
                } else {
                    if (NetworkMonitor.connected) {
                        val handler = NetworkMonitor.retryHandler
                        if (!handler.hasMessages(1)) {
                            // Message 1 fires after 10 s unless a connected report removes it
                            // first.
                            handler.sendEmptyMessageDelayed(1, 10000L)
                        }
                    }
                }
            }
        }
    }
}
