/*
 * Base for server responses: Gson fills an Info block holding a status and a list of messages, and
 * the getters report on them. Every status check first tests whether info was set, so a reply with
 * no Info block reads as false on each check instead of throwing.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseResult : Serializable {
    /**
     * Gson reads this from either an "Info" or an "info" key.
     */
    @SerializedName("Info", alternate = ["info"]) lateinit var info: Info
    val isInfoInitialised: Boolean
        get() = ::info.isInitialized

    val isStatusError: Boolean
        get() = isInfoInitialised && info.isStatusError

    val isStatusOK: Boolean
        get() = isInfoInitialised && info.isStatusOK

    val isStatusSuccessful: Boolean
        get() = isInfoInitialised && info.isStatusSuccess

    val isStatusWarning: Boolean
        get() = isInfoInitialised && info.isStatusWarning

    // a warning counts as success too
    open val isSuccess : Boolean
        get () {
            return isInfoInitialised && (info.isStatusSuccess || info.isStatusWarning)
        }

    class Info {
        @JvmField
        @SerializedName("Messages", alternate = ["messages"]) var messages: List<Message>? = null
        @SerializedName("Status", alternate = ["status"]) var status: Status? = null

        val isStatusSuccess: Boolean
            get() = this.status != null && status!!.isSUCCESS

        val isStatusWarning: Boolean
            get() = this.status != null && status!!.isWARNING

        val isStatusError: Boolean
            get() = this.status != null && status!!.isERROR

        val isStatusOK: Boolean
            get() = this.status != null && status!!.isOK

        /**
         * Code and details come only from the first message, and are null when messages is null or
         * empty.
         */
        val code: String?
            get() = if (messages != null && !messages!!.isEmpty()) messages!![0].code else null

        val details: String?
            get() = if (messages != null && !messages!!.isEmpty()) messages!![0].details else null
    }

    class Message {
        /**
         * These lateinit fields throw when read if the JSON lacked them; only url has an
         * initialised check.
         */
        @SerializedName("Details", alternate = ["details"]) lateinit var details: String
        @SerializedName("Url", alternate = ["url"]) lateinit var url: String
        @SerializedName("Code", alternate = ["code"]) lateinit var code: String

        val isUrlInitialised: Boolean
            get() = ::url.isInitialized
    }

    enum class Status {
        @SerializedName("SUCCESS") SUCCESS,
        @SerializedName("WARNING") WARNING,
        @SerializedName("ERROR") ERROR,
        /**
         * OK also accepts "Ok". Gson maps a status string that matches no constant to null, so all
         * four Info checks then return false.
         */
        @SerializedName("OK", alternate = ["Ok"]) OK;

        val isSUCCESS
            get() = this == SUCCESS

        val isWARNING
            get() = this == WARNING

        val isERROR
            get() = this == ERROR

        val isOK
            get() = this == OK
    }
}
