/*
 * Caches each country row under its ISO code, then sets the loaded flag and creates ShowSignal.
 */
package com.ralvirex.premiumapp3.services

import app.booking.SettingsManager
import app.events.ShowSignal

fun storeCountryCodes(countries: MutableList<Array<String>>) {
    // Each row must hold at least four entries: ISO, area id, URL, name.
    SettingsManager.pendingNames.clear()
    countries.forEach {
        val iso = it[0]
        val areaId = it[1]
        val url = it[2]
        val name = it[3]

        // Cache the country's details by iso
        SettingsManager.pendingNames.add(iso)
        SettingsManager.colourCache[iso] = name
        SettingsManager.urlCache[iso] = url
        SettingsManager.textCache[iso] = areaId
    }
    // Set only after every row is cached.
    SettingsManager.loaded = true
    ShowSignal()
}
