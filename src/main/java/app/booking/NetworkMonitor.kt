/*
 * Watches connectivity through a ConnectivityManager callback and, while isMonitoring is true,
 * turns the changes into delayed checks on the main looper. Every callback funnels into
 * scheduleNetworkCheck, which posts one evaluate message 5 seconds later. The evaluation compares
 * the active network's internet capability with the connected flag and schedules a ping to
 * NetworkChangeController when the two disagree. A disconnect message, once queued, re-posts a
 * DismissSignal every 10 seconds. The connected flag is read but never written in this object.
 */
package app.booking

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.events.DismissSignal
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.NetworkChangeController
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint(value = ["NewApi"])
object NetworkMonitor : ConnectivityManager.NetworkCallback() {
    /**
     * Bound to the main looper, so all messages are handled on the main thread.
     */
    internal class NetworkRetryHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            // With monitoring off, every message is dropped, and the disconnect cycle ends because
            // it is no longer re-posted.
            if (isMonitoring) {
                // check if we need to send a network ping
                if (message.what == HANDLER_MESSAGE_PING) {
                    // exercise the circuit using a ping
                    GlobalScope.launch {
                        NetworkChangeController.ping()
                    }
                }

                // check if we need to evaluate the current network status
                if ((message.what == HANDLER_MESSAGE_EVALUATE) && (Build.VERSION.SDK_INT >= 23)) {
                    checkNetworkState()
                }

                // send the dismiss signal repeatedly
                if (message.what == HANDLER_MESSAGE_DISCONNECT) {
                    // Only this message re-posts itself, so after one send it repeats until
                    // monitoring stops.
                    DismissSignal()

                    // check again in 10 seconds.
                    sendEmptyMessageDelayed(HANDLER_MESSAGE_DISCONNECT, 10000)
                }
            }
        }
    }

    private const val HANDLER_MESSAGE_PING: Int = 1
    private const val HANDLER_MESSAGE_EVALUATE: Int = 2
    private const val HANDLER_MESSAGE_DISCONNECT: Int = 3

    private var connectivityManager: ConnectivityManager? = null
    val retryHandler: Handler = NetworkRetryHandler()

    var isMonitoring: Boolean = false

    var connected: Boolean = true

    fun scheduleNetworkCheck() {
        if (isMonitoring) {
            // Removing the pending evaluate restarts the delay, so three callbacks within 2
            // seconds give a single check 5 seconds after the last one.
            retryHandler.removeMessages(HANDLER_MESSAGE_EVALUATE)
            retryHandler.sendEmptyMessageDelayed(
                NetworkMonitor.HANDLER_MESSAGE_EVALUATE,
                5000
            )
        }
    }

    private fun checkNetworkState() {
        if (isMonitoring && (connectivityManager != null)) {
            // check the connectivity manager to see if we still have internet
            val networkStatus: NetworkCapabilities? =
                connectivityManager!!.getNetworkCapabilities(connectivityManager!!.activeNetwork)
            // A null active network gives null capabilities and so counts as offline.
            val isOnline =
                ((networkStatus != null) && networkStatus.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))

            // send a ping message if we require attempting to reconnect to the API
            if (isOnline && !connected) {
                // When the network is back while connected is false, any delayed ping is replaced
                // by an immediate one.
                retryHandler.removeMessages(HANDLER_MESSAGE_PING)
                retryHandler.sendEmptyMessage(NetworkMonitor.HANDLER_MESSAGE_PING)
            } else if (!isOnline && connected) {
                // schedule the ping to be triggered in 10 seconds
                if (!retryHandler.hasMessages(HANDLER_MESSAGE_PING)) {
                    retryHandler.sendEmptyMessageDelayed(
                        NetworkMonitor.HANDLER_MESSAGE_PING,
                        10000
                    )
                }
            }
        }
    }

    override fun onAvailable(network: Network) {
        scheduleNetworkCheck()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        scheduleNetworkCheck()
    }

    override fun onLost(network: Network) {
        scheduleNetworkCheck()
    }

    override fun onUnavailable() {
        scheduleNetworkCheck()
    }

    init {
        // the network callback is only registered on API 23 and above
        if (Build.VERSION.SDK_INT >= 23) {
            // If registration throws SecurityException, connectivityManager stays null and
            // checkNetworkState then does nothing.
            try {
                val manager = ApplicationInstance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager = manager

                connectivityManager!!.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    this
                )
            } catch (e: SecurityException) {
                connectivityManager = null
            }
        }
    }
}
