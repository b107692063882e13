package com.ralvirex.premiumapp3.services

import app.booking.NetworkMonitor
import app.events.DismissSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetAddress
import java.net.Socket

/**
 * Reachability means a TCP connect to port 443 that then closes. Any failure, including name
 * resolution, counts as disconnected.
 */
object Ping {
    fun ping() {
        GlobalScope.launch {
            val isConnected = withContext(Dispatchers.IO) { isConnected }
            // Applied only while monitoring. DismissSignal is created after the state is set.
            if (NetworkMonitor.isMonitoring) {
                NetworkMonitor.connected = isConnected
                DismissSignal()
            }
        }
    }

    private val isConnected: Boolean
        get() {
            try {
                val address = InetAddress.getByName("connectivity.example")
                Socket(address.hostAddress, 443).close()
            }
            catch (_: Exception) {
                return false
            }

            return true
        }

}
