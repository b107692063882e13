/*
 * Holds shared OkHttp clients, each built lazily from one common builder. Every client gets equal
 * connect, read and write timeouts, Bugsee network logging and one cookie store shared by all of
 * them, so cookies set through one client are seen by the others. The two general clients add a
 * retry interceptor, while the image client adds an auth header interceptor and a disk cache
 * instead.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.bugsee.library.Bugsee

import app.animation.AuthHeaderInterceptor
import app.animation.CookieStore
import app.animation.RetryInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache

class TaskClientBuilder {

    enum class TIMEOUT(val millis: Long) {
        /**
         * Values are in milliseconds: SHORT is 10 seconds and LONG is 30 seconds, each applied to
         * connect, read and write.
         */
        SHORT(10 * 1000),
        LONG(30 * 1000)
    }

    companion object {
        private val cookieJar = CookieStore()

        private fun createBuilder(timeout: TIMEOUT): okhttp3.OkHttpClient.Builder {
            return Bugsee.addNetworkLoggingToOkHttpBuilder(
                    okhttp3.OkHttpClient()
                            .newBuilder()
                            .connectTimeout(timeout.millis, TimeUnit.MILLISECONDS)
                            .readTimeout(timeout.millis, TimeUnit.MILLISECONDS)
                            .writeTimeout(timeout.millis, TimeUnit.MILLISECONDS)
                            .cookieJar(cookieJar)
            )

        }
        val clientShortTimeOut by lazy {
            createBuilder(TIMEOUT.SHORT).addInterceptor(RetryInterceptor()).build()
        }
        val clientLongTimeOut by lazy {
            createBuilder(TIMEOUT.LONG).addInterceptor(RetryInterceptor()).build()
        }
        val clientPicasso by lazy {
            val builder = createBuilder(TIMEOUT.SHORT).addInterceptor(AuthHeaderInterceptor())
            // The cache folder is created if it is absent, and the cache is capped at 50 * 1024 *
            // 1024 bytes, which is 50 MiB.
            val imageCacheDirectory = File(ApplicationInstance.context.cacheDir, "picasso-images")
            if (!imageCacheDirectory.isDirectory) {
                imageCacheDirectory.mkdir()
            }
            builder.cache(Cache(imageCacheDirectory, 50 * 1024 * 1024)).build()
        }
    }
}
