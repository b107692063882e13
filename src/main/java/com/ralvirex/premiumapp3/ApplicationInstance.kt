/*
 * Sets up process-wide services when the app starts: Firebase with Crashlytics and Analytics, icon
 * fonts, a Picasso singleton on the shared OkHttp client, the event notification channel and
 * bundled emoji. The companion holds the application instance and analytics, both assigned in
 * onCreate, so reading either earlier throws UninitializedPropertyAccessException. The instance
 * registers itself on the event bus so that exceptions thrown inside subscribers are reported to
 * Crashlytics.
 */
package com.ralvirex.premiumapp3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.multidex.MultiDexApplication
import app.animation.EventBus
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import java.io.File

class ApplicationInstance : MultiDexApplication() {

    /**
     * Receives greenrobot's SubscriberExceptionEvent, posted when a subscriber method throws, and
     * records the throwable as a non-fatal report after a log line naming the event and subscriber
     * classes.
     */
    @Subscribe
    fun handleSubscriptionException(exceptionEvent: SubscriberExceptionEvent) {
        FirebaseCrashlytics.getInstance().log("Could not dispatch event: ${exceptionEvent.causingEvent.javaClass} to subscribing class ${exceptionEvent.causingSubscriber.javaClass}")
        FirebaseCrashlytics.getInstance().recordException(exceptionEvent.throwable)
    }

    override fun onCreate() {
        // Assigned first so that later steps in onCreate and the blobDirectory getter can already
        // read it.
        context = this
        EventBus.register(this)
        FirebaseApp.initializeApp(this)

        // Initialize Firebase Crashlytics and set `CrashlyticsCollection` to true
        with(FirebaseCrashlytics.getInstance()) {
            setCrashlyticsCollectionEnabled(true)
            // These keys are attached to every crash report sent after this point.
            setCustomKey("AGENT_ID", "31948")
            setCustomKey("FLAVOR", "jenkins")
        }

        // Initialize Firebase Analytics.
        analytics = FirebaseAnalytics.getInstance(this)

        Iconics.init(this.applicationContext)
        Iconics.registerFont(RalvirexIcons)
        // Add the FontAwesome font mappings (Module: Icons)
        Iconics.registerFont(FontAwesome)

        // Picasso singleton that downloads through the shared OkHttp client
        val context = applicationContext
        val client = TaskClientBuilder.clientPicasso
        val downloader = OkHttp3Downloader(client)
        // setSingletonInstance throws if a singleton already exists, so this must run before any
        // Picasso.get() call.
        val picasso = Picasso.Builder(context)
                .downloader(downloader)
                .build()
        Picasso.setSingletonInstance(picasso)

        // Create the event NotificationChannel on Android 8.0 (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val service = NotificationManagerCompat.from(this)
            val channelName = getString(R.string.event_channel_name)
            // Notifications for this channel must use the same ID string.
            val channel = NotificationChannel("EVENT_SERVICE_CHANNEL_ID", channelName, NotificationManager.IMPORTANCE_HIGH)
            service.createNotificationChannel(channel)
        }

        // Emoji support from the bundled emoji font
        EmojiCompat.init(BundledEmojiCompatConfig(this))
        super.onCreate()
    }

    companion object {

        @JvmStatic
        lateinit var context: ApplicationInstance
            private set

        lateinit var analytics: FirebaseAnalytics
            private set

        /**
         * Each read rebuilds the path from context, so it needs onCreate to have run, and creates
         * the BLOB folder if it is not yet a directory.
         */
        val blobDirectory: File
            get() {
                val path = File(context.filesDir, "BLOB")

                if (!path.isDirectory)
                    path.mkdirs()

                return path
            }

        /**
         * The Crashlytics log is attached to the next report that is sent.
         */
        @JvmStatic
        fun logMessage(msg: String) {
            Log.d("Log", msg)
            FirebaseCrashlytics.getInstance().log(msg)
        }
    }
}
