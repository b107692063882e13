package app.booking

import android.content.Context
import android.content.SharedPreferences
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.data.Settings
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

object AppPreferences2 {
    private var preferences: SharedPreferences =
        ApplicationInstance.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)
    private var autoLoginPreferences: SharedPreferences =
        ApplicationInstance.getContext().getSharedPreferences("AUTOLOGIN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    var userPreferences: SharedPreferences? = null

    fun loadSettings(): Settings? {
        val cachedSettingsVersionCode = preferences.getInt("SETTING_VERSION_CODE_KEY", 0)
        val cachedAgentId = preferences.getString("SETTING_AGENT_ID_KEY", "")
        // The cached settings are used only when both the stored version code and the agent id
        // match these constants. Otherwise the cache is dropped and the new stamps are written.
        if (cachedSettingsVersionCode == 161938 && cachedAgentId == "31948") {
            var jsonString: String? = null
            return try {
                jsonString = preferences.getString("SETTINGS", null)
                Gson().fromJson(jsonString, Settings::class.java)
            } catch (e: java.lang.Exception) {
                null
            }.also {
                var settings = it
                CoroutineScope(Dispatchers.IO).launch {
                    PreferencesController.logSettings(settings)
                    Unit
                }
            }
        } else {
            // After this reset, the next call passes the stamp check but finds no SETTINGS entry.
            // It returns null until settings are saved again.
            preferences.edit().remove("SETTINGS").apply()
            preferences.edit().putInt("SETTING_VERSION_CODE_KEY", 161938).putString("SETTING_AGENT_ID_KEY", "31948").apply()
            return null
        }
    }

    fun isRatingPrompted(bookingFromFlag: Int): Boolean {
        val key = "RATING_PROMPTED_$bookingFromFlag"
        val `object`: Any? = readObject(key, Boolean::class.java)
        // A missing key, no selected user or unparsable JSON all read as false.
        return `object` != null && `object` as Boolean
    }

    fun setRatingPrompted(bookingFromFlag: Int) {
        val key = "RATING_PROMPTED_$bookingFromFlag"
        saveObject(key, java.lang.Boolean.TRUE)
    }

    fun getBookingRoute(bookingFromFlag: Int): List<LatLng>? {
        var bookingRoute: List<LatLng>? = null

        try {
            // Values are stored as JSON, so the route is read back through readObject. Any
            // failure, including no stored route, leaves the result null.
            bookingRoute = PolyUtil.decode(readObject("BOOKING_ROUTE_$bookingFromFlag", String::class.java))
        } catch (e: Exception) {
        }

        return bookingRoute
    }

    fun setBookingRoute(bookingFromFlag: Int, bookingRoute: String) {
        val key = "BOOKING_ROUTE_$bookingFromFlag"
        saveObject(key, bookingRoute)
    }

    fun setAutoLoginToken(autoLoginToken: String) {
        autoLoginPreferences.edit().putString("AUTOLOGIN_TOKEN_KEY", autoLoginToken).apply()
    }

    val autoLoginToken: String
        get() = autoLoginPreferences.getString("AUTOLOGIN_TOKEN_KEY", "") ?: ""

    val hasAutoLoginCredentials: Boolean
        get() {
            val hasUserPass = (autoLoginPreferences.getString("AUTOLOGIN_USERNAME_KEY", "") ?: "").length > 0 && (autoLoginPreferences.getString("AUTOLOGIN_PASSWORD_KEY", "") ?: "").length > 0
            // Credentials count when both username and password are non-empty, or when a token
            // alone is present.
            return hasUserPass || autoLoginToken.length != 0
        }

    val badgeIdLabel: String?
        get() {
            // Each access re-reads and re-parses the settings, and triggers another log.
            val settings = loadSettings()
            return settings?.translatedSettings?.badgeIdLabel
        }

    /**
     * An empty username deselects the user store. User-scoped reads then return null, and writes
     * are dropped.
     */
    fun selectUserPreferences(username: String) {
        userPreferences = if (username.length > 0) ApplicationInstance.getContext().getSharedPreferences(
            "USER-$username",
            Context.MODE_PRIVATE
        ) else null
    }

    val lastModified: String
        get() = preferences.getString("LAST_MODIFIED", "") ?: ""

    var isDeliveryHintDisplayed: Boolean
        get() = preferences.getBoolean("DELIVERY_HINT_DISPLAYED", false)
        set(deliveryHintDisplayed) {
            preferences.edit().putBoolean("DELIVERY_HINT_DISPLAYED", deliveryHintDisplayed).apply()
        }

    fun setPassengerImageDate(calendar: Calendar) {
        userPreferences?.edit()?.putLong("PASSENGER_IMAGE_DATE", calendar.timeInMillis)?.apply()
    }

    /**
     * Returns null when no user store is selected, the key is absent, or the JSON cannot be parsed
     * as c.
     */
    fun <T> readObject(key: String, c: Class<T>): T? {
        var jsonText: String? = null
        var data: T? = null

        try {
            jsonText = userPreferences?.getString(key, null)
            data = Gson().fromJson(jsonText, c)
        } catch (e: java.lang.Exception) {
        }
        return data
    }

    /**
     * The value is stored JSON-encoded, even for strings, so it must be read back with readObject.
     */
    fun saveObject(key: String, data: Any?) {
        userPreferences?.edit()?.putString(key, Gson().toJson(data))?.apply()
    }
}
