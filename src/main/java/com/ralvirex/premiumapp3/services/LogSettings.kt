/*
 * Copies each dynamic settings entry into a Bugsee attribute prefixed Settings_, with its value
 * serialized to JSON by Gson; null settings log nothing.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.services.data.Settings
import com.bugsee.library.Bugsee
import com.google.gson.Gson

fun logSettings(settings: Settings?) {
    val dynamicSettings = settings?.mDynamicSettings
    if (dynamicSettings != null) {
        for ((key, value) in dynamicSettings.entries) {
            val attributeName = "Settings_${key}"
            val attributeValue = Gson().toJson(value)
            Bugsee.setAttribute(attributeName, attributeValue)
        }
    }
}
