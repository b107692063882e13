/*
 * Adds a "token" header from Tasks.authToken to each OkHttp request, or lets the request through
 * unchanged when the token is null.
 */
package app.animation

import com.ralvirex.premiumapp3.utils.Tasks
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on every call, so a token set or cleared later applies from the next
        // request on.
        val authToken = Tasks.authToken

        return authToken?.let { validToken ->
            chain.request().newBuilder().addHeader("token", validToken).build().let { modifiedRequest ->
                chain.proceed(modifiedRequest)
            }
        } ?: chain.proceed(chain.request())
    }
}
