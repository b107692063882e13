package com.ralvirex.premiumapp3.services

import app.booking.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun loadCountryCodes() {
    val countries = mutableListOf<Array<String>>()
    val settingJson = SettingsManager.settings.translatedSettings
    // Loop through all configured area codes
    settingJson.areaCodes.forEach {
        // Use the stored code if present, otherwise match the English country name
        val thisIso = if (!SettingsManager.countryCodes.containsKey(it.key)) {
            // Key must equal the English country name upper-cased, with "ST." as "SAINT" and "&"
            // as "AND"; unmatched keys yield null and are skipped.
            Locale.getISOCountries().firstOrNull { nation ->
                Locale("", nation).getDisplayCountry(Locale.ENGLISH).uppercase(Locale.ENGLISH).replace("ST.", "SAINT")
                    .replace("&", "AND") == it.key
            }?.uppercase(Locale.ENGLISH)
        } else {
            SettingsManager.countryCodes[it.key]
        }

        if (thisIso != null) {
            val thisAreaId = SettingsManager.settings.translatedSettings.areaIds[it.key]

            // Country has an area id; add it with its localised display name
            if (thisAreaId != null) {
                // Order iso, area id, value, localised name is read by index in storeCountryCodes.
                countries.add(
                    listOf(
                        thisIso, thisAreaId, it.value, Locale(Locale.getDefault().isO3Language, thisIso).displayCountry
                    ).toTypedArray()
                )
            }
        }
    }
    // Caches are filled on the main thread.
    withContext(Dispatchers.Main) {
        storeCountryCodes(countries)
    }
}
