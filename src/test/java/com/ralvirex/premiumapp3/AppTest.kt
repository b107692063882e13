package com.ralvirex.premiumapp3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.animation.EventBus
import app.booking.AppPreferences2
import app.booking.SessionHandler
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import taxiplatform.ApiServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the app's Robolectric tests. Robolectric starts ApplicationInstance from the manifest
 * before each test, in one class loader for the whole run: like a device's process, the app's
 * singletons and its event bus outlive each start, and MainActivity's fresh start resets them.
 * The API stand-in runs once for the run, and the "api.base" setting points the app at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val events = Events()

    @Before
    fun freshInstall() {
        // The app keeps its stored preferences in singletons: each test begins as a new install.
        AppPreferences2.preferences.edit().clear().commit()
        AppPreferences2.autoLoginPreferences.edit().clear().commit()
        // and no session of an earlier test is still signed in, as in a new process.
        Tasks.authToken = null
        SessionHandler.userProfile = null
        SessionHandler.paymentMethodsCache = null
        com.ralvirex.premiumapp3.services.BookingController.selectedPaymentMethod = null
        // Robolectric sets the clock back for each test, but the singletons keep times from
        // earlier tests: move it on past them, as a device's clock would have.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofHours(++hoursRun))
        EventBus.register(events)
        // Frames come as the clock moves, as on a device; by default Robolectric moves the clock
        // on by itself for each frame asked, so an endless animation never lets the looper idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // The stand-in's bookings and cars stand still: a test moves them (moveBooking), so what it
        // sees does not hang on how fast the machine runs.
        server.timeScale = 0.0
    }

    /** The started activities, so a test can send the app away and back as a user does. */
    protected val started = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun leaveApp() {
        // The user leaves the app; the process, its singletons and its bus live on, as on a device.
        started.forEach { it.pause().stop().destroy() }
        EventBus.unregister(events)
        clearStatic(com.squareup.picasso.Picasso::class.java, "singleton")
        // FileProvider caches each authority's roots, and each test has its own data directory.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Starts the app's MainActivity from the manifest, as the launcher does, waits for the app's
     * preferences from the server and lets the app settle.
     */
    protected fun startApp(settleMs: Long = 1000): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get().also {
            events.await(AppPreferences::class.java)
            run(settleMs)
        }

    /**
     * Registers a user through the app's Register request; its saved-session token. Each e-mail
     * gets a telephone number of its own unless one is given (the stand-in refuses a number twice).
     */
    protected fun register(email: String, phone: String = "079" + email.hashCode().mod(100000000).toString().padStart(8, '0')): String {
        Register.perform("Sam Start", email, "Secret123!", Utility.getMD5String("Secret123!"), phone, "GB", "")
        return events.await(Register::class.java).payload!!.token!!
    }

    /** Runs the main looper (and its delayed work) for this long of the app's clock, each request answered as it goes. */
    protected fun run(ms: Long) = repeat((ms / 100).toInt()) {
        step(100)
        Thread.sleep(20)
    }

    /** The texts on screen (TextViews, buttons, fields), in layout order. */
    protected fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The shown view whose text is this one (a button or label), to press or read. */
    protected fun shownView(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownView(root.getChildAt(it), text) }
        else -> null
    }

    private fun clearStatic(type: Class<*>, field: String) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

    /** Collects every event posted on the app's bus; await runs the main looper until one comes. */
    class Events {
        val received = CopyOnWriteArrayList<Any>()

        @Subscribe
        fun on(event: Any) { received.add(event) }

        /** Waits for an event of this type for at most timeoutMs of the app's clock and of real time, whichever ends later. */
        fun <T> await(type: Class<T>, timeoutMs: Long = 15_000, match: (T) -> Boolean = { true }): T {
            val end = System.currentTimeMillis() + timeoutMs
            var waited = 0L
            while (true) {
                received.firstOrNull { type.isInstance(it) && match(type.cast(it)) }?.let { received.remove(it); return type.cast(it) }
                check(waited < timeoutMs || System.currentTimeMillis() < end) { "no ${type.simpleName} arrived" }
                // The app's clock runs on while it waits, so its delayed work (debounces, polls) runs.
                step(10)
                waited += 10
                Thread.sleep(5)
            }
        }
    }

    companion object {
        /**
         * Moves the app's clock on by ms once no request is under way, so that every answer comes
         * back at the same point of the app's time however fast or busy the machine is.
         */
        fun step(ms: Long) {
            val requests = android.os.AsyncTask.THREAD_POOL_EXECUTOR as java.util.concurrent.ThreadPoolExecutor
            val end = System.currentTimeMillis() + 120_000
            while ((requests.activeCount > 0 || requests.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(2)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        }

        private var hoursRun = 0L
        val server: ApiServer = ApiServer.start(0).also { System.setProperty("api.base", it.baseUrl) }
    }
}
