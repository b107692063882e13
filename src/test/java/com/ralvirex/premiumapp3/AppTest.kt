package com.ralvirex.premiumapp3

import android.os.Looper
import app.animation.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taxiplatform.ApiServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the app's Robolectric tests. Robolectric starts ApplicationInstance from the manifest
 * before each test, in one class loader for the whole run. The API stand-in runs once for the
 * run, and the "api.base" setting points the app at it. Process-wide singletons that the app sets
 * once per process (the Picasso singleton, the default event bus) are cleared after each test so
 * that the next start begins as a new process would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val events = Events()

    @Before
    fun listen() = EventBus.register(events)

    @After
    fun clearProcessSingletons() {
        clearStatic(com.squareup.picasso.Picasso::class.java, "singleton")
        clearStatic(org.greenrobot.eventbus.EventBus::class.java, "defaultInstance")
    }

    private fun clearStatic(type: Class<*>, field: String) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

    /** Collects every event posted on the app's bus; await runs the main looper until one comes. */
    class Events {
        val received = CopyOnWriteArrayList<Any>()

        @Subscribe
        fun on(event: Any) { received.add(event) }

        fun <T> await(type: Class<T>, timeoutMs: Long = 15_000): T {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                received.firstOrNull { type.isInstance(it) }?.let { received.remove(it); return type.cast(it) }
                check(System.currentTimeMillis() < end) { "no ${type.simpleName} arrived" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }

    companion object {
        val server: ApiServer = ApiServer.start(0).also { System.setProperty("api.base", it.baseUrl) }
    }
}
