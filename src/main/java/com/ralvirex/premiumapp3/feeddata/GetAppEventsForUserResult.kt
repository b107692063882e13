/*
 * Gson fills appEventsForUser from "Content". lastEvent and userEvents read through it, so both
 * throw until isContentInitialised returns true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetAppEventsForUserResult : BaseResult() {

    @SerializedName("Content")
    lateinit var appEventsForUser: GetAppEventContent

    val lastEvent: Long
        get() = appEventsForUser.lastEvent

    /**
     * An absent or null "Events" yields a new empty list, so callers need no null check.
     */
    val userEvents: List<AppEvent>
        get() = appEventsForUser.events ?: ArrayList()

    fun isContentInitialised(): Boolean {
        return ::appEventsForUser.isInitialized
    }

    class GetAppEventContent : Serializable {
        @SerializedName("LastEvent")
        var lastEvent: Long = 0

        @SerializedName("Events")
        var events: List<AppEvent>? = null
    }
}
