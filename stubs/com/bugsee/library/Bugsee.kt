// Stand-in for the Bugsee SDK: com.bugsee.library.Bugsee. Keeps attributes, the e-mail, logs and
// events in memory instead of sending them; network logging leaves the OkHttp builder as it is.
package com.bugsee.library

import okhttp3.OkHttpClient

object Bugsee {
    val attributes = mutableMapOf<String, Any?>()
    val logs = mutableListOf<String>()
    val events = mutableListOf<Pair<String, Map<String, Any>?>>()
    var email: String? = null
        private set

    @JvmStatic
    fun addNetworkLoggingToOkHttpBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    @JvmStatic
    @Synchronized
    fun setAttribute(key: String, value: Any?): Boolean {
        attributes[key] = value
        return true
    }

    @JvmStatic
    @Synchronized
    fun clearAllAttributes() = attributes.clear()

    @JvmStatic
    fun setEmail(email: String?) { this.email = email }

    @JvmStatic
    @Synchronized
    fun log(message: String) { logs.add(message) }

    @JvmStatic
    @Synchronized
    fun event(name: String, parameters: Map<String, Any>?) { events.add(name to parameters?.toMap()) }
}
