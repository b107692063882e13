/*
 * Checks under Robolectric that the application started from the manifest prepares itself and that
 * its event bus delivers events. The first test reads what start-up left behind: the static
 * context, a notification channel, the image loader's global instance, two icon fonts and a
 * crash-report key. The other two tests register a Receiver and then only construct an event, so
 * delivery must happen during construction.
 */
package com.ralvirex.premiumapp3

import android.app.NotificationManager
import app.animation.EventBus
import app.events.ResetSignal
import app.events.TitledMessage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.squareup.picasso.Picasso
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ApplicationInstanceTest : AppTest() {

    @Test
    fun startFromTheManifestSetsUpChannelImagesAndIconFonts() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ApplicationInstance)
        assertSame(app, ApplicationInstance.context)

        // Without this channel, getNotificationChannel gives null and the next line throws instead
        // of failing an assertion.
        val channel = app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel("EVENT_SERVICE_CHANNEL_ID")
        assertEquals(app.getString(R.string.event_channel_name), channel.name)

        // Reading the private field instead of calling Picasso's accessor keeps the test from
        // creating the instance that start-up must have set.
        val singleton = Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        assertNotNull(singleton.get(null))

        assertSame(RalvirexIcons, Iconics.findFont("aci", app))
        assertSame(FontAwesome, Iconics.findFont("faw", app))
        assertEquals("31948", FirebaseCrashlytics.getInstance().customKeys["AGENT_ID"])
    }

    class Receiver {
        val received = mutableListOf<Any>()

        @Subscribe
        fun onReset(signal: ResetSignal) { received.add(signal) }

        @Subscribe
        fun onMessage(message: TitledMessage) { throw IllegalStateException("handler failed") }
    }

    @Test
    fun constructedEventReachesItsSubscriber() {
        val receiver = Receiver()
        EventBus.register(receiver)

        val signal = ResetSignal()

        // The list holds exactly one element, so the signal arrived once and synchronously,
        // without any explicit post.
        assertEquals(listOf<Any>(signal), receiver.received)
    }

    @Test
    fun subscriberFailureIsRecordedByTheApplication() {
        EventBus.register(Receiver())
        val before = FirebaseCrashlytics.getInstance().exceptions.size

        TitledMessage("Title", "Message")

        val exceptions = FirebaseCrashlytics.getInstance().exceptions
        // The handler's throw never reaches the constructor's caller; it shows up only as one more
        // recorded exception.
        assertEquals(before + 1, exceptions.size)
        assertEquals("handler failed", exceptions.last().message)
    }
}
