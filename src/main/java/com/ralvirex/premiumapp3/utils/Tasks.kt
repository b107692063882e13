package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import app.animation.EventBus
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.ralvirex.premiumapp3.feed.BaseClass
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * The app's request plumbing. A request class's perform() describes its call with a Builder; the
 * call runs in the background on the OkHttp clients of TaskClientBuilder, the response JSON is
 * parsed with Gson into a new instance of the request class, and that instance is posted on the
 * event bus from the main thread with its parameters and state set.
 */
object Tasks {

    /** The session token, sent as the "token" header; null when signed out. */
    @Volatile
    var authToken: String? = null

    var pendingTask: AsyncTask<*, *, *>? = null

    var activeTask: AsyncTask<*, *, *>? = null

    fun isLoggedIn(): Boolean = !authToken.isNullOrEmpty()

    /** True inside an instrumented (on-device) test run, which brings Espresso with it. */
    fun isApiAccessFromInstrumentedTest(): Boolean =
        try { Class.forName("androidx.test.espresso.Espresso"); true } catch (e: ClassNotFoundException) { false }

    /** SUCCESS first: some handlers dispatch on the ordinal (0 success, 1 and 2 failures). */
    enum class State { SUCCESS, FAILED, NO_NETWORK, TIMEOUT, CANCELLED_BY_THREAD, ERROR }

    enum class Method { GET, POST }

    /** What a request task hands from the background to the main thread. */
    class Result<T : BaseClass>(val value: T)

    /** A local lookup run off the main thread, such as a cache check. */
    abstract class BackgroundTask<T> : AsyncTask<Void, Void, T>()

    private val gson = Gson()
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    private val JPEG = MediaType.parse("image/jpeg")

    class Builder<T : BaseClass>(private val type: Class<T>) {
        private var url = ""
        private var query: Bundle? = null
        private var body: Bundle? = null
        private var image: Bitmap? = null
        private var parameters: Bundle? = null
        private var method: Method? = null
        private var retry = true
        private var timeout = TaskClientBuilder.TIMEOUT.SHORT
        private var delay = 0L

        fun setUrl(url: String) = apply { this.url = url }
        fun setQuery(query: Bundle) = apply { this.query = query }
        fun setBody(body: Bundle) = apply { this.body = body }
        fun setBody(image: Bitmap) = apply { this.image = image }
        fun setParameters(parameters: Bundle) = apply { this.parameters = parameters }
        fun setMethod(method: Method) = apply { this.method = method }
        fun setRetry(retry: Boolean) = apply { this.retry = retry }
        fun setTimeout(timeout: TaskClientBuilder.TIMEOUT) = apply { this.timeout = timeout }
        fun setDelay(delay: Long) = apply { this.delay = delay }

        fun execute(): AsyncTask<Void, Void, Result<T>> =
            RequestTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        internal fun request(): Request {
            val httpUrl = HttpUrl.parse(url)!!.newBuilder()
            query?.let { q -> q.keySet().forEach { key -> q.get(key)?.let { httpUrl.addQueryParameter(key, it.toString()) } } }
            val content = when {
                image != null -> RequestBody.create(JPEG, ByteArrayOutputStream().also { image!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray())
                body != null -> RequestBody.create(JSON, toJson(body!!))
                else -> null
            }
            val post = method == Method.POST || (method == null && content != null)
            return Request.Builder().url(httpUrl.build()).tag(retry)
                .apply { authToken?.let { header("token", it) } }
                .method(if (post) "POST" else "GET", if (post) content ?: RequestBody.create(JSON, "{}") else null)
                .build()
        }

        internal fun call(): T {
            if (delay > 0) Thread.sleep(delay)
            val client = if (timeout == TaskClientBuilder.TIMEOUT.LONG) TaskClientBuilder.clientLongTimeOut else TaskClientBuilder.clientShortTimeOut
            var result: T? = null
            val state = try {
                client.newCall(request()).execute().use { response ->
                    if (!response.isSuccessful) State.ERROR
                    else {
                        result = gson.fromJson(response.body()!!.charStream(), type)
                        result?.parameters = parameters ?: Bundle()
                        if (result?.isSuccess == true) State.SUCCESS else State.FAILED
                    }
                }
            } catch (e: SocketTimeoutException) {
                State.TIMEOUT
            } catch (e: InterruptedIOException) {
                State.CANCELLED_BY_THREAD
            } catch (e: IOException) {
                State.NO_NETWORK
            } catch (e: JsonParseException) {
                State.ERROR
            }
            return (result ?: empty()).also { it.state = state }
        }

        internal fun empty(): T = type.getDeclaredConstructor().newInstance().also { it.parameters = parameters ?: Bundle() }

        private fun toJson(bundle: Bundle): String {
            val json = JsonObject()
            bundle.keySet().forEach { key -> json.add(key, gson.toJsonTree(bundle.get(key))) }
            return gson.toJson(json)
        }
    }

    private class RequestTask<T : BaseClass>(private val builder: Builder<T>) : AsyncTask<Void, Void, Result<T>>() {
        override fun doInBackground(vararg params: Void?): Result<T> = Result(
            try { builder.call() } catch (e: InterruptedException) { builder.empty().also { it.state = State.CANCELLED_BY_THREAD } })

        override fun onPostExecute(result: Result<T>) {
            EventBus.post(result.value)
        }

        // A request the app cancels (a newer one replaces it) reports nothing: AsyncTask calls
        // onCancelled instead of onPostExecute, and its late answer must not undo the newer one's.
    }
}
