package com.ralvirex.premiumapp3

import org.junit.Test

/**
 * Not a test: the README's start command (`mvn -B -ntp test -Dtest=AppStart`) starts the app as
 * Android does (ApplicationInstance, then MainActivity from the manifest) with the API stand-in
 * running, lets it run for a few seconds and prints the texts on the screen. Surefire leaves it out
 * of the normal test run.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val activity = startApp(6000)
        println("Screen of ${activity.javaClass.simpleName}:")
        shownTexts(activity.window.decorView).forEach(::println)
    }
}
