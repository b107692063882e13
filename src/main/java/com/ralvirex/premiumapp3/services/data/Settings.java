/*
 * Holds settings read through Gson: a TranslatedSettings object reached through its getter and
 * setter, and a map of dynamic settings that starts as an empty TreeMap rather than null.
 */
package com.ralvirex.premiumapp3.services.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.TreeMap;

public class Settings {
    @SerializedName("mTranslatedSettings")
    private TranslatedSettings mTranslatedSettings;
    @SerializedName("mDynamicSettings")
    public Map<String, Object> mDynamicSettings = new TreeMap<>();

    public TranslatedSettings getTranslatedSettings() {
        return mTranslatedSettings;
    }

    public void setTranslatedSettings(TranslatedSettings mTranslatedSettings) {
        this.mTranslatedSettings = mTranslatedSettings;
    }
}
