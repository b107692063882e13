// Stand-in for the Judo card-payment SDK's service factory (com.talrono.judokit.android.api.factory).
// A billing stand-in: every card check, registration, payment and 3-D Secure check is declined
// unless a test sets acceptPayments; nothing else sets it.
package com.talrono.judokit.android.api.factory

import android.content.Context
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.JudoApiService

object JudoApiServiceFactory {
    /** Cards and payments are declined unless a test sets this. */
    @JvmStatic
    var acceptPayments = false

    /** When a test sets this, accepted registrations and payments ask for 3-D Secure first. */
    @JvmStatic
    var require3dSecure = false

    @JvmStatic
    fun createApiService(context: Context, judo: Judo) = JudoApiService(judo)
}
