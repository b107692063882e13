package com.ralvirex.premiumapp3

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app's Robolectric tests. Robolectric starts ApplicationInstance from the manifest
 * before each test, in one class loader for the whole run; process-wide singletons that the app
 * sets once per process (the Picasso singleton, the default event bus) are cleared after each
 * test so that the next start begins as a new process would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @After
    fun clearProcessSingletons() {
        clearStatic(com.squareup.picasso.Picasso::class.java, "singleton")
        clearStatic(org.greenrobot.eventbus.EventBus::class.java, "defaultInstance")
    }

    private fun clearStatic(type: Class<*>, field: String) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}
