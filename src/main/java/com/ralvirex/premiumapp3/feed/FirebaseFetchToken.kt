package com.ralvirex.premiumapp3.feed

import app.animation.EventBus
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Fetches the device's push token from Firebase Messaging and posts itself with it: register is
 * true to register the device for notifications, false to unregister it on sign-out. deviceToken
 * is null when the fetch failed.
 */
class FirebaseFetchToken(val register: Boolean, val deviceToken: String?) : BaseClass() {
    override val isSuccess: Boolean
        get() = deviceToken != null

    companion object {
        fun perform(register: Boolean) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                EventBus.post(FirebaseFetchToken(register, if (task.isSuccessful) task.result else null))
            }
        }
    }
}
