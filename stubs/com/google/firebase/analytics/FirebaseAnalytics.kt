// Stand-in for Firebase Analytics: com.google.firebase.analytics.FirebaseAnalytics. Keeps the
// logged events (name and parameters) in memory instead of sending them.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    /** Each logged event in order: its name and a copy of its parameters. */
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(name to params?.let { Bundle(it) }) }
    }

    object Event {
        const val PURCHASE = "purchase"
    }

    object Param {
        const val CURRENCY = "currency"
        const val VALUE = "value"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
