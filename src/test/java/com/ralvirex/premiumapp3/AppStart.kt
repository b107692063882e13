package com.ralvirex.premiumapp3

import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the README's start command (`mvn -B -ntp test -Dtest=AppStart`) runs the app under
 * Robolectric and prints what it shows. Surefire leaves it out of the normal test run.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Started ${app.javaClass.name} from the manifest.")
        println("MainActivity is built but does not start under Robolectric yet: nothing is shown on screen.")
    }
}
