// Stand-in for Firebase Cloud Messaging: com.google.firebase.messaging.FirebaseMessaging. Hands out
// a push token of its own making, the same for the whole run, instead of registering with FCM.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val deviceToken = "stand-in-fcm-token-" + UUID.randomUUID()

    val token: Task<String>
        get() = Tasks.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
