/*
 * Publishes up to four screen points, any of which may be null, on construction.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Point
import app.animation.EventBus
import java.io.Serializable

class EVENT_SCREEN_POSITION(val firstPoint: Point?, val secondPoint: Point?, val thirdPoint: Point?, val fourthPoint: Point?) : Serializable {

    init {
        EventBus.post(this)
    }
}
