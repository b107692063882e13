/*
 * Asks subscribers to show or dismiss the waiting indicator; constructing it posts it.
 */
package com.ralvirex.premiumapp3.events

import app.animation.EventBus

class EVENT_PROGRESS_VIEW(val progressViewStatus: Status) {

    init {
        EventBus.post(this)
    }

    enum class Status {
        PROGRESS_WAITING_SHOW,
        PROGRESS_WAITING_DISMISS
    }
}
