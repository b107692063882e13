/*
 * Posted on construction; the defaults ask for a visible title with a back button.
 */
package com.ralvirex.premiumapp3.events

import app.animation.EventBus
import java.io.Serializable

class EVENT_SET_ACTION_BAR_TITLE(val titleVisible: Boolean = true, val navigationMode: NavigationMode = NavigationMode.BACK) : Serializable {

    init {
        EventBus.post(this)
    }

    /**
     * Only BURGER counts, so CLOSE and NONE both return false.
     */
    fun isBurgerMode(): Boolean {
        return navigationMode == NavigationMode.BURGER
    }

    enum class NavigationMode {
        BURGER,
        BACK,
        CLOSE,
        NONE
    }
}
