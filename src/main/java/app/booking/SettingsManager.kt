/*
 * Keeps the app's server-driven configuration in one process-wide object and answers typed
 * questions about it for the rest of the app. On first use it restores saved Settings or, failing
 * that, parses a bundled preferences file. applyPreferences turns each raw preference into a typed
 * value in mDynamicSettings, then rebuilds TranslatedSettings from that map through a Gson JSON
 * tree; the property getters read only TranslatedSettings. EventBus handlers take network
 * preference responses, fetch any blob-type preferences, and call saveSettings only once every
 * pending blob has arrived. saveSettings persists the settings, prepares images, locale and
 * payment data, and then starts the login or update-check requests.
 */
package app.booking

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.util.Base64
import androidx.core.graphics.ColorUtils
import androidx.core.content.ContextCompat
import app.animation.EventBus
import app.api.data.CityPair
import app.annotations.BlobField
import app.payment.PaymentSession
import app.payment.PaymentSessionConfig
import common.geo.GeoUtils
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.feed.GetBlobPreference
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.IsPremiumAppV4EnabledInRegistration
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.feeddata.BlobPreference
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.ImagePreference
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.Preference
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.loadCountryCodes
import com.ralvirex.premiumapp3.services.logSettings
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.data.Settings
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.internal.bind.JsonTreeWriter
import com.google.gson.reflect.TypeToken
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Currency
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A Kotlin object, so init runs once, on first access from any caller, and every field here is
 * shared by the whole process; only retrievedBlobPreferences is a concurrent collection.
 */
object SettingsManager
{
    // The full set of blobs awaited in the current fetch round. handleGetAppPreferences assigns it
    // before any request is sent, and handleGetBlobPreference saves only when every entry has been
    // retrieved; it stays null until a round starts.
    var pendingBlobPreferences: List<BlobPreference>? = null
    // Holds the map style text after the first successful read; it stays null after a failed read,
    // so the next access tries again.
    private var mapStyleCache: String? = null
    var cachedBytes: ByteArray? = null
    var cachedBytesAlt: ByteArray? = null
    var stateFlag: Boolean = false
    // Successful blob responses are collected here and checked against pendingBlobPreferences; it
    // is cleared at the start of each fetch round so that results from an earlier round are not
    // counted.
    val retrievedBlobPreferences = ConcurrentLinkedQueue<BlobPreference>()
    // Blobs named in the bundled preferences that have no bundled resource. The next server
    // response re-requests them, after removing any whose names that response already carries.
    val missingBlobPreferences: MutableList<BlobPreference> = ArrayList()

    // State specs for colourStateList. ColorStateList uses the first spec that matches, so the
    // more specific combinations must come before the single-state ones.
    val pressedStates     = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
    val hoveredFocusedStates     = intArrayOf(android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled)
    val focusedStates     = intArrayOf(android.R.attr.state_focused, android.R.attr.state_enabled)
    val hoveredStates     = intArrayOf(android.R.attr.state_hovered, android.R.attr.state_enabled)
    val enabledStates     = intArrayOf(android.R.attr.state_enabled)
    // A negative attribute means the state must be absent, so this spec matches views that are not
    // enabled.
    val disabledStates = intArrayOf(-android.R.attr.state_enabled)
    // An empty spec matches every state, so it only works as the last, catch-all entry.
    val emptyStates = intArrayOf()

    // Keys are upper-case names, and Map lookups are case-sensitive, so a caller must upper-case a
    // country name before looking it up.
    val countryCodes: Map<String, String> = mapOf(
        "NETHERLANDS ANTILLES" to "AN",
        "SAINT BARTHELEMY" to "BL",
        "DEMOCRATIC REPUBLIC OF THE CONGO" to "CD",
        "REPUBLIC OF THE CONGO" to "CG",
        "IVORY COAST" to "CI",
        "CZECH REPUBLIC" to "CZ",
        "FALKLAND ISLANDS" to "FK",
        "MACEDONIA" to "MK",
        "BURMA (MYANMAR)" to "MM",
        "MACAU" to "MO",
        "GAZA STRIP" to "PS",
        "SAO TOME AND PRINCIPE" to "ST",
        "SWAZILAND" to "SZ",
        "TURKS AND CAICOS ISLANDS" to "TC",
        "SAINT VINCENT AND THE GRENADINES" to "VC",
        "US VIRGIN ISLANDS" to "VI"
    )

    var colourCache: HashMap<String, String> = HashMap()
    var urlCache: HashMap<String, String> = HashMap()
    var textCache: HashMap<String, String> = HashMap()
    var pendingNames: ArrayList<String> = ArrayList()
    /** Set once the country code caches above are filled. */
    var loaded: Boolean = false

    // Assigned in both branches of init, so it is always set once the object exists; saveSettings
    // serializes this whole object.
    lateinit var settings: Settings

    // Prefers saved settings; the bundled file is used only when none were saved, so a first
    // launch has values before any network response.
    init {
        val existingSettings: Settings? = AppPreferences2.loadSettings()

        if (existingSettings == null) {
            settings = Settings()

            // Load the bundled preferences until the network can return them
            try {
                // getResourceAsStream returns null for a missing resource. The null stream then
                // fails in readStream, and the empty catch leaves settings as a blank Settings().
                val clazz = this::class.java.classLoader as ClassLoader
                val inputStream = clazz.getResourceAsStream("preload_app_preferences.json")
                val contents = readStream(inputStream)
                inputStream.close()

                // The bundled file has the same shape as the network response, so the same payload
                // type and the same code path apply to both.
                val value = Gson().fromJson(contents, AppPreferences::class.java)
                val appPreferences = value.payload

                // Must run before extractBlobPreferences, which reads the BlobPreference objects
                // that applyPreferences stores in mDynamicSettings.
                applyPreferences(appPreferences)

                if (containsAnnotatedPreference(appPreferences.content.preferences)) {
                    val blobPreferences = extractBlobPreferences(appPreferences.content.preferences)
                    loadBlobPreferences(blobPreferences)
                }

                // Stores the bundled timestamp so that later preference requests are sent relative
                // to it.
                val lastModified = appPreferences.content.lastModified!!
                AppPreferences2.preferences.edit().putString("LAST_MODIFIED", lastModified).apply()
            } catch (e: Exception) {
            }
        } else {
            settings = existingSettings
        }

        // Registration is needed for the @Subscribe handlers below to receive events, so no event
        // reaches this object before its first access.
        EventBus.register(this)
    }

    // Searches the filtered, sorted list, so an account-only vehicle is found only while a travel
    // account is selected; if ids repeat, the lowest position wins.
    @JvmStatic
    fun getVehicleSpecificationById(id: Int): TranslatedSettings.VehicleSpecifications? {
        return vehicleSpecifications.firstOrNull {
            it.id == id
        }
    }

    // Returns true when no content exists for the payment method, so prices are shown by default.
    fun shouldShowBookingPrices(paymentMethod: PaymentMethod?): Boolean {
        val paymentMethodContent = SessionHandler.findPaymentMethodContent(paymentMethod)

        return paymentMethodContent == null || paymentMethodContent.showBookingPricesOnComplete
    }

    // Null or INVALID methods are allowed. Any other method must have its enum ordinal listed in
    // showBookingQuotes as a numeric string and must also show booking prices. For example, with
    // ["0","2"] a type whose ordinal is 2 is quoted. A non-numeric entry makes toInt throw out of
    // this method.
    fun isPaymentMethodAllowed(paymentMethod: PaymentMethod?): Boolean {
        var result = true

        if (paymentMethod != null && paymentMethod.paymentType !== PaymentMethod.PaymentType.INVALID) {
            var isQuoted = false
            val bookingQuotes = settings.translatedSettings.showBookingQuotes
            if (bookingQuotes != null && !bookingQuotes.isEmpty()) {
                for (quoteName in bookingQuotes) {
                    if (quoteName.toInt() == paymentMethod.paymentType.ordinal) {
                        isQuoted = true
                        break
                    }
                }
            }

            if (!isQuoted || !shouldShowBookingPrices(paymentMethod)) {
                result = false
            }
        }

        return result
    }

    // Does nothing unless logged in and the app is enabled. With stored auto-login credentials it
    // either fetches the profile with the token or logs in with the stored username and password,
    // then returns early; only without credentials does it check for a forced update.
    fun startNetworkRequests() {
        if (ServiceController.loggedIn && !ServiceController.appNotEnabled) {
            if (AppPreferences2.hasAutoLoginCredentials()) {
                // Properly complete the login mechanism
                Tasks.activeTask = null

                val token = AppPreferences2.autoLoginToken
                // An empty token falls back to a full login with the stored username and password.
                if (token.isNotEmpty()) {
                    GetMyProfile.perform(token)
                } else {
                    Login.perform(
                        AppPreferences2.autoLoginPreferences.getString("AUTOLOGIN_USERNAME_KEY", "") ?: "",
                        AppPreferences2.autoLoginPreferences.getString("AUTOLOGIN_PASSWORD_KEY", "") ?: "",
                        true
                    )
                }
                ServiceController.updateUiState()
                return
            }
        }

        // Requests which must only be called if there is no autologin credentials
        if (ServiceController.loggedIn && !ServiceController.appNotEnabled) {
            CheckForceUpdate.perform()
        }
    }

    // Converts each preference by its valueType and stores it under its name, so a later
    // preference with the same name overwrites an earlier one and an unknown valueType stores
    // null. The map is never cleared, so the rebuilt TranslatedSettings merges this response onto
    // all earlier ones.
    fun applyPreferences(appPreferences: AppPreferencesResult) {
        val gson = Gson()

        for (preference in appPreferences.content.preferences) {
            var name = preference.name
            var value: Any? = null

            when (preference.valueType) {
                "Object" -> {
                    // The value is JSON text parsed into generic Gson structures such as maps,
                    // lists and doubles.
                    value = gson.fromJson(preference.value as String, Any::class.java)
                }
                "String" -> value = preference.value
                "Int" -> {
                    val intValue = preference.value
                    // Numeric values are narrowed, for example 3.0 becomes 3; non-numeric values
                    // pass through unchanged.
                    value = if (intValue is Number) intValue.toInt() else intValue
                }
                "Blob" -> {
                    // Matches only on @SerializedName. The field's declared type is instantiated
                    // reflectively, so it must be a BlobPreference with a no-argument constructor;
                    // if no field matches or creation fails, value stays null.
                    val field: Field? = TranslatedSettings::class.java.declaredFields.find { field ->
                        field.getAnnotation(SerializedName::class.java)?.value == preference.name
                    }

                    if (field != null) {
                        try {
                            val blobPreferenceObject = field.type.newInstance() as BlobPreference
                            blobPreferenceObject.name = preference.name
                            blobPreferenceObject.value = preference.value as String
                            // The signature is the creation time, so the same preference applied
                            // twice gets two different signatures.
                            blobPreferenceObject.signature = System.currentTimeMillis()

                            value = blobPreferenceObject
                        } catch (e: Exception) {
                        }
                    }
                }
                "List" -> {
                    val list = preference.value as String
                    // The value is JSON array text, for example "[\"a\",\"b\"]", parsed into
                    // List<String>.
                    value = gson.fromJson(list, object: TypeToken<List<String>>() {}.type)
                }
                "Float" -> {
                    val floatValue = preference.value
                    value = if (floatValue is Number) floatValue.toFloat() else floatValue
                }
                "Image" -> {
                    val imagePreference = ImagePreference()
                    // Only the name is kept; the preference's value is not read for images.
                    value = imagePreference
                    imagePreference.name = preference.name
                }
                "Boolean" -> value = preference.value
                "Colour" -> {
                    // Colours without an alpha channel are made fully opaque
                    var colourName = preference.value as String
                    // Any length other than 8 gets an opaque alpha prefix. For example, "1a2b3c"
                    // becomes "ff1a2b3c", then 0xff1a2b3c as a Long, which toInt turns into a
                    // negative ARGB int. Parsing through Long avoids the overflow an Int parse
                    // would hit whenever alpha is 0x80 or more.
                    if (colourName.length != 8) {
                        colourName = "ff" + colourName
                    }

                    value = try {
                        colourName.toLong(16).toInt()
                    } catch (e: NumberFormatException) {
                        // The server sent a value that is not a hexadecimal colour
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // A colour stored as 0 is later read as unset by the loyalty and arch
                        // colour getters, which then fall back to resource colours.
                        0
                    }
                }
            }

            // A null value is stored too, so the key is still present for the JSON round trip.
            settings.mDynamicSettings.put(name, value)
        }

        // Round trip the dynamic settings through a JSON tree to build the typed settings
        val jsonGson = Gson()
        val dynamics = settings.mDynamicSettings

        val jsonElement: JsonElement?
        if (dynamics == null) {
            jsonElement = JsonNull.INSTANCE
        } else {
            // Serializes by the map's runtime class, then lets Gson bind the keys to
            // TranslatedSettings fields through their @SerializedName names.
            val classOfValue = dynamics.javaClass
            val jsonWriter = JsonTreeWriter()
            jsonGson.toJson(dynamics, classOfValue, jsonWriter)
            jsonElement = jsonWriter.get()
        }

        var translated: TranslatedSettings? = null
        if (jsonElement != null) {
            // Gson returns null for a JsonNull tree, so an absent map yields null typed settings.
            translated = jsonGson.fromJson(JsonTreeReader(jsonElement), TranslatedSettings::class.java)
        }

        settings.translatedSettings = TranslatedSettings::class.java.cast(translated)
    }

    // Returns true as soon as any preference names a TranslatedSettings field that carries both
    // @BlobField and a matching @SerializedName; an empty list gives false.
    fun containsAnnotatedPreference(preferences: List<Preference>): Boolean {
        var result = false

        for (preference in preferences) {
            var annotatedPreference: Field? = null
            for (field in TranslatedSettings::class.java.declaredFields) {
                val hasBlobField = field.getAnnotation(BlobField::class.java) != null
                val serializedName = field.getAnnotation(SerializedName::class.java)

                if (hasBlobField && serializedName != null && serializedName.value == preference.name) {
                    annotatedPreference = field

                    break
                }
            }

            if (annotatedPreference != null) {
                result = true

                break
            }
        }

        return result
    }

    // Returns the BlobPreference objects that applyPreferences stored, one for each @BlobField
    // preference with a non-empty value, in list order. The cast throws if the stored value is not
    // a BlobPreference, for example when that preference's valueType was not Blob.
    fun extractBlobPreferences(preferences: List<Preference>): List<BlobPreference> {
        val result = ArrayList<BlobPreference>()

        for (preference in preferences) {
            val field: Field? = TranslatedSettings::class.java.declaredFields.find { field ->
                val serializedName = field.getAnnotation(SerializedName::class.java)
                val hasBlobField = field.getAnnotation(BlobField::class.java) != null

                hasBlobField && serializedName?.value == preference.name
            }

            if (field != null) {
                val blobValue = preference.value as String?
                if (blobValue?.isNotEmpty() == true) {
                    val blobPreference = settings.mDynamicSettings[preference.name] as BlobPreference
                    result.add(blobPreference)
                }
            }
        }

        return result
    }

    fun loadBlobPreferences(blobPreferences: List<BlobPreference>) {
        for (blobPreference in blobPreferences) {
            val clazz = this::class.java.classLoader as ClassLoader
            // For example, the name "MapStyle" looks up "preload_mapstyle". Locale.ENGLISH keeps
            // the lowercasing the same on every device locale, such as Turkish, where "I" would
            // otherwise lowercase differently.
            val resourceStream = clazz.getResourceAsStream("preload_" + blobPreference.name!!.lowercase(Locale.ENGLISH))

            if (resourceStream == null) {
                // A missing resource is queued so that the next server response fetches the blob
                // over the network.
                missingBlobPreferences.add(blobPreference)

                continue
            }

            GetBlobPreference.setBlobFile(blobPreference, resourceStream)
        }
    }

    // Joins lines with "\n" after each one, so non-empty output always ends in a newline and
    // "\r\n" endings become "\n". The reader uses the platform default charset, and closing it
    // also closes the stream.
    fun readStream(stream: InputStream): String {
        val br = BufferedReader(InputStreamReader(stream))

        var line: String?
        val sb = StringBuilder()

        do {
            line = br.readLine()

            if (line != null) {
                sb.append(line).append("\n")
            }

        } while (line != null)
        br.close()

        return sb.toString()
    }

    // @JvmStatic lets Java callers use these getters as static methods on SettingsManager.
    @JvmStatic
    val isLoyaltyEnabled: Boolean
    get() {
        return settings.translatedSettings.loyaltyEnabled
    }

    @JvmStatic
    val isNationalApp: Boolean
    get() {
        return settings.translatedSettings.nationalApp
    }

    /**
     * \brief A list of city pairs which is arrived at by parsing the string value of nationalAppCities
     */
    public val nationalAppCities: List<CityPair>
        get() {
            // Each entry is split on a literal pipe, which is escaped because "|" means
            // alternation in a regex. For example, "London|Leeds" becomes
            // CityPair("London","Leeds"); parts after the second are ignored, and entries without
            // a pipe are skipped.
            val result = ArrayList<CityPair>()
            val cities = settings.translatedSettings.nationalAppCitiesList
            if (cities != null && !cities.isEmpty()) for (s in settings.translatedSettings.nationalAppCitiesList) {
                if (s != null) {
                    val split = s.split("\\|".toRegex()).toTypedArray()
                    if (split.size > 1) {
                        val cityPair = CityPair(split[0], split[1])
                        result.add(cityPair)
                    }
                }
            }

            return result
        }

    object VehicleSpecificationComparator : Comparator<TranslatedSettings.VehicleSpecifications> {
        override fun compare(a: TranslatedSettings.VehicleSpecifications, b: TranslatedSettings.VehicleSpecifications): Int {
            // Ascending by position. sortWith is stable, so entries with equal positions keep
            // their server order.
            return a.position.compareTo(b.position)
        }
    }

    @JvmStatic
    val vehicleSpecifications: List<TranslatedSettings.VehicleSpecifications>
        get() {
            // Builds a new list on every access, filtered by the travel-account selection at the
            // moment of the call, so callers should not cache it across selection changes.
            val vehicleSpecifications = ArrayList<TranslatedSettings.VehicleSpecifications>()

            for (vehicleType in settings.translatedSettings.vehicleSpecifications) {
                // Account only vehicles are listed only when a travel account is selected
                if (BookingController.isTravelAccountSelected || !vehicleType.isAccountOnly) {
                    vehicleSpecifications.add(vehicleType)
                }
            }

            vehicleSpecifications.sortWith(VehicleSpecificationComparator)

            return vehicleSpecifications
        }


    @JvmStatic
    val isBookingConfirmationOnAsapBookings: Boolean
    get() {
        return settings.translatedSettings.showBookingConfirmationOnAsapBookings
    }

    /** Whether a quote is labelled as a fixed or an estimated price. */
    fun isPriceTypeShown(): Boolean = settings.translatedSettings.showPriceType

    @JvmStatic
    val isPriceRangeDisabled: Boolean
    get() {
        // Inverts usePriceRange, so true means single prices are shown.
        return !settings.translatedSettings.usePriceRange
    }

    val isBookingPointDeliveryAvailable: Boolean
        get() {
            return !Utility.isEmpty(settings.translatedSettings.bookingPointDeliveryUrl)
        }
    val isAllowAddressEdit: Boolean
        get() {
            return settings.translatedSettings.allowAddressEdit
        }

    // Needs both the flag and a non-empty URL.
    val isDriverOnboardingAvailable: Boolean
        get() = settings.translatedSettings.driverOnboardingEnabled && !Utility.isEmpty(settings.translatedSettings.driverOnboardingURL)

    val maxDaysForPreBooking: Int
        get() {
            return settings.translatedSettings.maxDaysForPreBooking
        }

    @JvmStatic
    val secondaryColour: Int
        get() {
            return settings.translatedSettings.secondaryColour
        }

    val judoId: String?
        get() {
            // Hyphens are removed, so "123-456-789" becomes "123456789".
            return settings.translatedSettings.judoId?.replace("-", "")
        }

    val isJudoSandbox: Boolean
    get() {
        return settings.translatedSettings.judoSandbox
    }

    val mapStyle: String?
        get() {
            // The blob file is read once and then cached for the life of the process, so a newer
            // map style blob saved later is not picked up by this getter.
            if (mapStyleCache == null) {
                val mapStyleBlob = settings.translatedSettings.mapStyle
                try {
                    val root = ApplicationInstance.blobDirectory
                    val file = File(root, mapStyleBlob.name)

                    val inputStream = FileInputStream(file)
                    mapStyleCache = readStream(inputStream)
                    inputStream.close()
                } catch (e: Exception) {
                    mapStyleCache = null
                }
            }

            return mapStyleCache
        }

    @JvmStatic
    val creditCardSecurityType: Utility.CreditCardSecurityType
    get() {
        // Case-insensitive, so "cv2" also matches; every other value, including an empty one,
        // means no check.
        if (settings.translatedSettings.creditCardSecurityCheck.equals("CV2", ignoreCase = true)) {
            return Utility.CreditCardSecurityType.CV2
        } else {
            return Utility.CreditCardSecurityType.None
        }
    }

    @JvmStatic
    val creditCardProvider: Utility.CreditCardProvider
    get() {
        return try {
            // valueOf needs the exact, case-sensitive enum name; any other value, or a failure,
            // gives none.
            Utility.CreditCardProvider.valueOf(settings.translatedSettings.creditCardProvider)
        } catch (e: Exception) {
            Utility.CreditCardProvider.none
        }
    }

    public @Subscribe
    // Handles preference responses. The first state carries a payload; the next two schedule a
    // retry.
    fun handleGetAppPreferences(getAppPreferences: AppPreferences) {
        val state = getAppPreferences.state

        when (state.ordinal) {
            0 -> {
                val appPreferences = getAppPreferences.payload

                // We want to remove blob preferences present in `missingBlobPreferences` but that also exist
                // `appPreferences.content.preferences`.
                val mistakeRemovals = ArrayList<BlobPreference>()
                for (preference in appPreferences.content.preferences) {
                    for (blobPreference in missingBlobPreferences) {
                        if (preference.name == blobPreference.name) {
                            mistakeRemovals.add(blobPreference)
                        }
                    }
                }

                missingBlobPreferences.removeAll(mistakeRemovals)

                // Starts from the stored timestamp. It is replaced only when the response has
                // preferences and a non-null lastModified, so an empty response keeps the old one.
                var lastModified = AppPreferences2.lastModified

                // With no new preferences and no missing blobs, control skips straight to
                // saveSettings. Missing blobs alone still rebuild the typed settings and trigger
                // fetches.
                if (!appPreferences.content.preferences.isEmpty() || !missingBlobPreferences.isEmpty()) {
                    applyPreferences(appPreferences)

                    val newLastModified = appPreferences.content.lastModified
                    if (!appPreferences.content.preferences.isEmpty() && newLastModified != null)
                        lastModified = newLastModified

                    if (containsAnnotatedPreference(appPreferences.content.preferences) || !missingBlobPreferences.isEmpty()) {
                        val loadedBlobs = extractBlobPreferences(appPreferences.content.preferences)
                        val blobPreferences = ArrayList<BlobPreference>(loadedBlobs)
                        blobPreferences.addAll(missingBlobPreferences)

                        // Both of these are set before any request is sent, so every response in
                        // this round is counted against this exact set.
                        pendingBlobPreferences = blobPreferences
                        retrievedBlobPreferences.clear()

                        // Running this will start a chain of requests which will continue to fetch blobs in order to
                        // set them to the correct absolute settings object state
                        for (blobPreference in blobPreferences) {
                            // Every request carries the same timestamp, which comes back on each
                            // response and is what saveSettings stores.
                            GetBlobPreference.perform(blobPreference, lastModified)
                        }

                        ServiceController.updateUiState()

                        // Returns so that saving waits for handleGetBlobPreference to see every
                        // blob.
                        return
                    }
                }

                // No blobs are outstanding, so the preferences can be stored now
                saveSettings(lastModified)
            }
            // States 1 and 2 repeat the request after a delay
            1, 2 -> {
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. It retries every 5000 ms with the stored timestamp, and there is
                // no retry limit.
                Handler().postDelayed({ AppPreferences.perform(AppPreferences2.lastModified) }, 5000L)
                ServiceController.updateUiState()
            }
            else -> {

            }
        }
    }

    val defaultLocation: LatLng
    get() {
        // A missing location becomes (0,0), which saveSettings checks with GeoUtils.isNullLocation
        // before working out a country code.
        return settings.translatedSettings.defaultLocation ?: LatLng(0.0, 0.0)
    }


    // The commit point for new settings. The timestamp, the whole Settings as JSON and the marker
    // flag are written with apply(), which queues the disk write, before the startup work and
    // network requests begin.
    fun saveSettings(lastModified: String) {
        AppPreferences2.preferences.edit().putString("LAST_MODIFIED", lastModified).apply()

        // Save this instance data and make it live
        val loadedSettings = settings
        logSettings(loadedSettings)
        AppPreferences2.preferences.edit().putString("SETTINGS", Gson().toJson(loadedSettings)).apply()
        // True only when the notification icon is Taxi.
        val centreMarkerTaxi = loadedSettings.translatedSettings.notificationIcon == TranslatedSettings.NotificationIcon.Taxi
        AppPreferences2.preferences.edit().putBoolean("CENTRE_MARKER_ICON_TAXI", centreMarkerTaxi).apply()

        // Must be set before startNetworkRequests, which does nothing unless loggedIn is true.
        ServiceController.loggedIn = true

        // Country codes load in the background and are not awaited, so code that runs right after
        // this cannot rely on them.
        GlobalScope.launch { loadCountryCodes() }
        ImageController.createStartupLogoBitmap()
        ImageController.decodeVehicleMarkerIconZip()

        if (!GeoUtils.isNullLocation(defaultLocation)) {
            LocationController.calculateCountryCode(GeoUtils.toLocation(defaultLocation))
        }

        // Only for this provider, configurationPack is Base64 (NO_WRAP) JSON whose values are
        // copied into the shared payment session; optString gives "" for absent keys.
        if (creditCardProvider === Utility.CreditCardProvider.myPOS) {
            val paymentSession = PaymentSession.getInstance()

            val packedIdentifiers = loadedSettings.translatedSettings.paymentDetails.configurationPack
            val currency = loadedSettings.translatedSettings.paymentDetails.currency
            val sandbox = loadedSettings.translatedSettings.paymentDetails.environment.isSandbox
            try {
                val credentialsString = String(Base64.decode(packedIdentifiers, Base64.NO_WRAP))
                val credentialsObject = JSONObject(credentialsString)

                paymentSession.sid = credentialsObject.optString("sid")
                paymentSession.cn = credentialsObject.optString("cn")
                paymentSession.pk = Utility.decodeKey(credentialsObject.optString("pk"))
                paymentSession.pc = Utility.decodeKey(credentialsObject.optString("pc"))
                paymentSession.idx = credentialsObject.optString("idx")
                paymentSession.currency = currency
                PaymentSessionConfig.sandbox = sandbox
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The device language is set even when parsing the credentials failed.
            val locale = Locale.getDefault()
            val language = locale.language
            paymentSession.language = language
        }

        startNetworkRequests()
    }

    // Case-insensitive: "email" gives Email and "none" gives None; every other value, including
    // unknown ones, falls back to SMS.
    public val telephoneValidationMethod: TranslatedSettings.ValidationMethod
        get() {
            if (settings.translatedSettings.telephoneNumberValidationType.equals(
                    "email",
                    ignoreCase = true
                )
            ) {
                return TranslatedSettings.ValidationMethod.Email
            } else if (settings.translatedSettings.telephoneNumberValidationType.equals(
                    "none",
                    ignoreCase = true
                )
            ) {
                return TranslatedSettings.ValidationMethod.None
            } else {
                return TranslatedSettings.ValidationMethod.SMS
            }
        }

    @JvmStatic
    public val telephone: String
        get() {
        return settings.translatedSettings.telephone
    }

    public val userProfileImageWidth: Int
        get() {
        return settings.translatedSettings.userProfileImageWidth
    }

    public val userProfileImageHeight: Int
        get() {
        return settings.translatedSettings.userProfileImageHeight
    }

    public @Subscribe
    // Records each success and saves once every pending blob has been retrieved. Any success that
    // arrives after the set is complete also passes the check, so saveSettings can run more than
    // once in a round.
    fun handleGetBlobPreference(getBlobPreference: GetBlobPreference) {
        val result = getBlobPreference.isSuccess
        if (result) {
            retrievedBlobPreferences.add(getBlobPreference.preference)

            if (retrievedBlobPreferences.containsAll(pendingBlobPreferences!!)) {
                val lastModified = getBlobPreference.lastModified

                saveSettings(lastModified)
            }
        } else {
            // A failure retries the same preference with the same timestamp after 5000 ms, with no
            // limit.
            Handler().postDelayed(BlobPreferenceRetryRunnable(getBlobPreference), 5000L)
        }
    }

    private fun GetBlobPreference.retrySafely() {
        GetBlobPreference.perform(this.preference, this.lastModified)
    }

    // Holds the failed response until the delay ends, then re-sends its request.
    class BlobPreferenceRetryRunnable(private val getBlobPreference: GetBlobPreference) : Runnable {
        override fun run() {
            getBlobPreference.retrySafely()
        }
    }

    public @Subscribe
    fun handleForceUpdateRequired(checkForceUpdate: CheckForceUpdate) {
        // Both conditions must hold; a response without a payload counts as no update needed.
        val updateRequired = checkForceUpdate.isPayloadInitialised &&
                checkForceUpdate.payload.isVersionOutOfDate
        ServiceController.updateRequired = updateRequired

        // The upgrade URL is written only when an update is required, so otherwise the previous
        // value stays.
        if (updateRequired) {
            // Populate where an upgrade can be retrieved from
            SessionHandler.upgradeUrl = checkForceUpdate.payload.url
        }

        ServiceController.updateUiState()
    }

    // Reads the file named after the blob from the blob directory into an array sized to the
    // file's length; any exception, including a missing file, returns null.
    fun readBlobFile(blobPreference: BlobPreference): ByteArray? {
        var result: ByteArray? = null

        try {
            val blob = ApplicationInstance.blobDirectory
            val file = File(blob, blobPreference.name)

            val inputStream = FileInputStream(file)
            val byteArray = ByteArray(file.length().toInt())
            inputStream.read(byteArray, 0, byteArray.size)
            inputStream.close()
            result = byteArray
        } catch (e: Exception) {
        }

        return result
    }

    public @Subscribe
    fun handleSendIsAppV4EnabledInRegistration(isAppV4EnabledInRegistration: IsPremiumAppV4EnabledInRegistration) {
        // The flag is stored before startNetworkRequests, which reads it.
        ServiceController.appNotEnabled = isAppV4EnabledInRegistration.isDisabled

        startNetworkRequests()
    }

    // The disabled state takes the slot after the hover state, blended half way to white
    val colourStateList: ColorStateList
        get() {
            val primary = primaryColour
            // Mixes each channel halfway to white. For example, 0xFF0000FF becomes about
            // 0xFF7F7FFF.
            val disabled = ColorUtils.blendARGB(primary, Color.WHITE, 0.5f)

            // The order is significant: the empty spec matches anything, so it must come last to
            // catch enabled states that are not pressed, hovered or focused.
            val states = arrayOf(pressedStates, hoveredFocusedStates, focusedStates, hoveredStates, disabledStates, emptyStates)
            val colors = intArrayOf(primary, primary, primary, primary, disabled, primary)

            return ColorStateList(states, colors)
        }

    public val customCreditCardFields: MutableList<Utility.CreditCardFields>
    get() {
        // Maps each configured key, in order, to one of the first four CreditCardFields constants
        // in declaration order; unknown keys are dropped and repeated keys are added each time.
        val result = mutableListOf<Utility.CreditCardFields>()

        val selectedFields = settings.translatedSettings.customCreditCardOptionalFields

        for (selectedField in selectedFields) {
            Utility.CreditCardFields.values().take(4).firstOrNull {
                it.key == selectedField
            }?.let {
                result.add(it)
            }
        }

        return result
    }

    public val defaultCurrency: String
        get() {
            return settings.translatedSettings.defaultCurrency
        }

    public val ratingOptions: MutableList<TranslatedSettings.RatingOption>
    get() {
        // Always the five options in fixed order when rating is enabled; otherwise the list is
        // empty.
        val result = mutableListOf<TranslatedSettings.RatingOption>()

        if (settings.translatedSettings.ratingEnabled) {
            result.add(settings.translatedSettings.ratingOption1)
            result.add(settings.translatedSettings.ratingOption2)
            result.add(settings.translatedSettings.ratingOption3)
            result.add(settings.translatedSettings.ratingOption4)
            result.add(settings.translatedSettings.ratingOption5)
        }

        return result
    }

    public val deferredWarningText: String
        get() {
            return settings.translatedSettings.deferredWarningText
        }

    public val formattedZeroPrice: String
    get() {
        // Always "0.00"; the English locale keeps the decimal separator a dot on every device.
        return String.format(Locale.ENGLISH, "%.2f", 0.00);
    }

    public val isPromotionEnabled: Boolean
    get() {
        return settings.translatedSettings.promotionEnabled
    }

    // Uses the device locale's currency format with the currency replaced, which also sets that
    // currency's default fraction digits. For example, in en_GB, "EUR" and 12.5 give "€12.50". A
    // null or empty code gives "", and an invalid code throws in Currency.getInstance, is
    // recorded, and also gives "".
    fun formatCurrency(currency: String?, price: Double): String {
        var result: String = ""

        try {
            if (!Utility.isEmpty(currency)) {
                val format = NumberFormat.getCurrencyInstance()
                val currencyInstance = Currency.getInstance(currency)
                format.currency = currencyInstance
                result = format.format(price)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return result
    }

    public val isRatingEnabled: Boolean
        get() {
            return settings.translatedSettings.ratingEnabled
        }

    /**
     * Formats the original price and the current price of [displayPrice]. Price ranges are used when
     * [forceWhite] is false and price ranges are enabled.
     *
     * \return The original price text and the current price text
     */
    fun getDisplayPrices(
        forceWhite: Boolean,
        currency: String?,
        displayPrice: DisplayPrice
    ): Pair<String, String> {
        var priceText: String = ""
        val originalPriceText: String

        // && binds tighter than ||, so this reads (ranges active) || originalPrice == null. With
        // ranges active, both bounds are needed for a range, or the text is "". With ranges
        // inactive and no original price, the text is also "".
        if (!forceWhite && !isPriceRangeDisabled || displayPrice.originalPrice == null) {
            if (!forceWhite && !isPriceRangeDisabled && displayPrice.originalPriceLower != null
                && displayPrice.originalPriceUpper != null) {
                val originalPriceLower = displayPrice.originalPriceLower!!
                val originalPriceUpper = displayPrice.originalPriceUpper!!
                originalPriceText = formatPriceRange(currency, Pair(originalPriceLower, originalPriceUpper))
            } else {
                originalPriceText = ""
            }
        } else {
            val originalPrice = displayPrice.originalPrice!!
            originalPriceText = formatCurrency(currency, originalPrice)
        }

        // With ranges active, a missing bound leaves the price text empty rather than falling back
        // to the single price.
        if (!forceWhite && !isPriceRangeDisabled) {
            if (!forceWhite && !isPriceRangeDisabled && displayPrice.priceLower != null && displayPrice.priceUpper != null) {
                val priceLower = displayPrice.priceLower!!
                val priceUpper = displayPrice.priceUpper!!
                priceText = formatPriceRange(currency, Pair(priceLower, priceUpper))
            }
        } else {
            priceText = formatCurrency(currency, displayPrice.price)
        }

        return originalPriceText to priceText
    }

    // Precision comes from estimatedPriceDecimalPlaces, with negative values raised to 0. If both
    // ends format the same, one value is shown. Otherwise the currency sign appears only on the
    // end nearest it. For example, in en_GB with GBP and precision 0, 10.4 and 19.6 give "£10 -
    // 20", while 10.2 and 10.4 give "£10". Any failure, including an invalid code, is recorded and
    // returns "".
    fun formatPriceRange(currency: String?, priceRange: Pair<Double, Double>): String {
        var result: String = ""

        try {
            if (!Utility.isEmpty(currency)) {
                var precision = settings.translatedSettings.estimatedPriceDecimalPlaces

                if (precision < 0) {
                    precision = 0
                }

                val numberFormat = NumberFormat.getCurrencyInstance()

                val currencyInstance = Currency.getInstance(currency)
                numberFormat.currency = currencyInstance
                numberFormat.maximumFractionDigits = precision
                numberFormat.minimumFractionDigits = precision

                val pattern = (numberFormat as DecimalFormat).toPattern()
                // ¤ is the currency placeholder in DecimalFormat patterns; a pattern such as
                // "#,##0.00 ¤" puts it last, giving "10 - 20 €".
                val currencySignLeading = pattern.indexOf("¤") == 0 // ex. £10.00, £10.00 - £20.00

                // Removing every ¤ and trimming gives a plain number pattern for the end without a
                // sign.
                val patternNoCurrency = pattern.replace("¤", "").trim { it <= ' ' }
                val formatPrimary = DecimalFormat(pattern)
                formatPrimary.currency = currencyInstance
                formatPrimary.maximumFractionDigits = precision
                formatPrimary.minimumFractionDigits = precision

                val  formatSecondary = DecimalFormat(patternNoCurrency)
                formatSecondary.maximumFractionDigits = precision
                formatSecondary.minimumFractionDigits = precision

                if (formatPrimary.format(priceRange.first) == formatPrimary.format(priceRange.second)) {
                    result = formatPrimary.format(priceRange.first)

                } else if (currencySignLeading) {
                    result = java.lang.String.format("%s - %s", formatPrimary.format(priceRange.first), formatSecondary.format(priceRange.second));
                }else{
                    result = java.lang.String.format("%s - %s", formatSecondary.format(priceRange.first), formatPrimary.format(priceRange.second));
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return result
    }

    // The base colour for colourStateList and for its blended disabled colour.
    val primaryColour: Int
        get() {
        return settings.translatedSettings.primaryColour
    }

    // Zero counts as unset and falls back to the resource colour, so a configured fully
    // transparent black cannot be used; an unparsable server colour, which applyPreferences stores
    // as 0, also falls back.
    public val loyaltyColour1: Int
    get() {
        if (settings.translatedSettings.loyaltyColour1 != 0) {
            return settings.translatedSettings.loyaltyColour1
        }

        return ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour1)
    }

    public val loyaltyColour2: Int
    get() {
        if (settings.translatedSettings.loyaltyColour2 != 0) {
            return settings.translatedSettings.loyaltyColour2
        }

        return ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour2)
    }

    public val loyaltyColour3: Int
    get() {
        if (settings.translatedSettings.loyaltyColour3 != 0) {
            return settings.translatedSettings.loyaltyColour3
        }

        return ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour3)
    }

    // Same pattern as the loyalty colours: zero means unset and the bundled resource colour is
    // used instead.
    @JvmStatic
    public val archStartColour: Int
    get() {
        if (settings.translatedSettings.archStartColour != 0) {
            return settings.translatedSettings.archStartColour
        }

        return ContextCompat.getColor(ApplicationInstance.context, R.color.pickup_colour)
    }

    @JvmStatic
    public val archEndColour: Int
    get() {
        if (settings.translatedSettings.archEndColour != 0) {
            return settings.translatedSettings.archEndColour
        }

        return ContextCompat.getColor(ApplicationInstance.context, R.color.destination_colour)
    }
}
