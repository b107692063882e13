package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Exposes AppPreferences.payload as a mutable property reference; get throws while payload is
 * unset, and set throws unless given a non-null AppPreferencesResult.
 */
class AppPreferencesPayloadReference(instance: AppPreferences) : MutablePropertyReference0Impl(instance, AppPreferences::class.java, "payload", "getPayload()Lcom/ralvirex/premiumapp3/feeddata/AppPreferencesResult;", 0) {

    override fun get(): Any {
        return (receiver as AppPreferences).payload
    }

    override fun set(`value`: Any?) {
        (receiver as AppPreferences).payload = value as AppPreferencesResult
    }
}
