// Stand-in for Google Play services SMS retriever (com.google.android.gms.auth.api.phone): the
// user-consent API. startSmsUserConsent records the wait; no SMS arrives by itself. A run or test
// delivers one with SmsRetriever.deliver(context, message): it broadcasts SMS_RETRIEVED_ACTION
// with a SUCCESS status and a consent intent whose result data carries EXTRA_SMS_MESSAGE.
package com.google.android.gms.auth.api.phone

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SmsRetrieverClient internal constructor() {
    fun startSmsUserConsent(senderPhoneNumber: String?): Task<Void> {
        SmsRetriever.consentRequested = true
        return Tasks.forResult(null)
    }
}

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"
    const val EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
    const val EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"

    /** Set once the app waits for a message. */
    @JvmStatic
    var consentRequested = false

    @JvmStatic
    fun getClient(context: Context): SmsRetrieverClient = SmsRetrieverClient()

    /** Broadcasts a received message as Play services would once the user consents to share it. */
    @JvmStatic
    fun deliver(context: Context, message: String) {
        val consent = Intent(EXTRA_CONSENT_INTENT).putExtra(EXTRA_SMS_MESSAGE, message)
        context.sendBroadcast(Intent(SMS_RETRIEVED_ACTION)
            .putExtra(EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(EXTRA_CONSENT_INTENT, consent))
    }
}
