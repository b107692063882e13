// Stand-in for the Judo card-payment SDK's API credentials (com.talrono.judokit.android.api.model):
// kept as given; the stand-in service checks no credentials.
package com.talrono.judokit.android.api.model

import java.io.Serializable

class BasicAuthorization(val apiToken: String?, val apiSecret: String?) : Serializable {
    class Builder {
        private var token: String? = null
        private var secret: String? = null
        fun setApiToken(token: String?) = apply { this.token = token }
        fun setApiSecret(secret: String?) = apply { this.secret = secret }
        fun build() = BasicAuthorization(token, secret)
    }
}
