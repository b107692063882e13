/*
 * Retries OkHttp calls only when the request tag is the Boolean true. A first-attempt 403 returns
 * at once. An exception on the first attempt marks NetworkChangeController disconnected, and any
 * success marks it connected.
 */
package app.animation

import com.ralvirex.premiumapp3.services.NetworkChangeController
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Any other tag, including null, turns retries off. First-attempt exceptions then
        // propagate, and unsuccessful responses are returned as they are.
        val retryOnFail = original.tag() == true
        var retryCount = 0
        var success = false
        var response: Response? = null
        try {
            response = chain.proceed(original)
            success = response.isSuccessful

            // A 403 response is returned without retrying.
            if (!success && response.code() == 403) {
                return response
            }
        } catch (throwable: Throwable) {
            if (!retryOnFail) {
                throw throwable
            }

            NetworkChangeController.setConnected(false)
            success = false
        }

        // This allows at most three calls in all. An exception on the first retry loops again, and
        // one on the second is rethrown.
        while (!success && retryOnFail && retryCount < 2) {
            retryCount++
            try {
                // The earlier response is closed before it is replaced, which releases its body.
                response?.close()
                response = chain.proceed(original)
                success = response.isSuccessful
            } catch (throwable: Throwable) {
                if (retryCount >= 2) {
                    throw throwable
                }

                success = false
            }
        }

        if (success) {
            NetworkChangeController.setConnected(true)
        }

        return response!!
    }
}
