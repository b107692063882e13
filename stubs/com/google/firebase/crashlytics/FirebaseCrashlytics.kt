// Stand-in for Firebase Crashlytics: com.google.firebase.crashlytics.FirebaseCrashlytics. Keeps
// logs, custom keys, the user id and recorded exceptions in memory instead of sending them.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()
    val customKeys = mutableMapOf<String, String>()
    val exceptions = mutableListOf<Throwable>()
    var userId: String? = null
        private set
    var collectionEnabled = false
        private set

    @Synchronized
    fun log(msg: String) { logs.add(msg) }

    @Synchronized
    fun recordException(throwable: Throwable) { exceptions.add(throwable) }

    @Synchronized
    fun setCustomKey(key: String, value: String) { customKeys[key] = value }

    @Synchronized
    fun setUserId(identifier: String) { userId = identifier }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) { collectionEnabled = enabled }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
