package com.ralvirex.premiumapp3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command (`mvn -B -ntp test -Dtest=AppStart`) starts the app as
 * Android does (ApplicationInstance, then MainActivity from the manifest) with the API stand-in
 * running, lets it run for a few seconds and prints the visible texts and buttons of the screen.
 * Surefire leaves it out of the normal test run.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        println("Screen of ${activity.javaClass.simpleName}:")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            println((if (view is Button || view.isClickable) "[button] " else "") + view.text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
