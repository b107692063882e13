/*
 * Turns endpoint names into absolute URL strings, each built once when the object is first
 * touched. Most names go through buildUrl, which puts the name under TaxiProApi.svc on the papp
 * host. Five route and address names go through buildVersionedUrl, which adds two fixed trailing
 * segments, and the profile image URL is built inline on the apigw host. Every builder takes its
 * scheme and authority from override when that is set and keeps its own path, so one property
 * moves all URLs to another server without changing their paths.
 */
package app.api

import android.net.Uri

object ApiEndpoints {
    /**
     * The system property "api.base" (e.g. http://127.0.0.1:8080) points every host the app names
     * at one server, such as the API stand-in in stubs/; unset, the hosts below are used.
     */
    val override: Uri? = System.getProperty("api.base")?.let { Uri.parse(it) }

    /**
     * These initializers run in declaration order, after override. override must stay declared
     * above them: if it were moved below, it would still be null while they run, and every URL
     * would keep its default host.
     */
    val sendPasswordEmail = buildUrl("SendPasswordEmail")
    val appGetAddressesByQuery = buildUrl("AppGetAddressesByQuery")
    val registerDeviceForNotifications = buildUrl("RegisterDeviceForNotifications")
    val unRegisterDeviceForNotifications = buildUrl("UnRegisterDeviceForNotifications")
    val rateJourney = buildUrl("RateJourney")

    val appDeletePaymentMethod = buildUrl("AppDeletePaymentMethod")
    val setAppDefaultPaymentMethod = buildUrl("SetAppDefaultPaymentMethod")
    val getAppEventsForUser = buildUrl("GetAppEventsForUser")
    val getAppBookingListForUser = buildUrl("GetAppBookingListForUser")
    val register = buildUrl("Register")
    val login = buildUrl("Login")
    val getAppPreferences = buildUrl("GetAppPreferences")
    val appCancelBooking = buildUrl("AppCancelBooking")
    val searchBestOfferPapp4 = buildUrl("SearchBestOfferPapp4")
    val appConfirmOffer = buildUrl("AppConfirmOffer")
    val getAppBookingById = buildUrl("GetAppBookingById")
    val getCarLocation = buildUrl("GetCarLocation")
    val getCarDetails = buildUrl("GetCarDetails")
    val getVehicleMarkers = buildUrl("GetVehicleMarkers")
    val getPaymentMethods = buildUrl("GetPaymentMethods")
    val getTravelPrograms = buildUrl("GetTravelPrograms")
    val getAppRecentsForLocation = buildUrl("GetAppRecentsForLocation")
    val getAppRecents = buildUrl("GetAppRecents")
    val saveTalroNoCreditCardUsingToken = buildUrl("SaveTalroNoCreditCardUsingToken")
    val saveMyPosCreditCardUsingToken = buildUrl("SaveMyPosCreditCardUsingToken")
    val getMapMarkers = buildUrl("GetMapMarkers")
    val deleteFavourite = buildUrl("DeleteFavourite")
    val saveFavourite = buildUrl("SaveFavourite")
    val saveProfile = buildUrl("SaveProfile")
    /**
     * Holds the same string as saveProfile, since both are built from the name SaveProfile.
     */
    val saveProfileCopy = buildUrl("SaveProfile")
    val createCreditCardWithThreeDSecure = buildUrl("CreateCreditCardWithThreeDSecure")
    val getFlightsByAirportAndAirline = buildUrl("GetFlightsByAirportAndAirline")
    val getAirlines = buildUrl("GetAirlines")
    val releaseBooking = buildUrl("ReleaseBooking")
    val validateEmailAddress = buildUrl("ValidateEmailAddress")
    val validateTelephone = buildUrl("ValidateTelephone")
    val sendValidationCode = buildUrl("SendValidationCode")
    val confirmValidationCode = buildUrl("ConfirmValidationCode")
    val confirmValidationCodeForEmail = buildUrl("ConfirmValidationCodeForEmail")
    val getPasswordValidationRegex = buildUrl("GetPasswordValidationRegex")
    val getBookingRoute = buildUrl("GetBookingRoute")
    val validateTravelProgramQA = buildUrl("ValidateTravelProgramQA")
    val getTransactionStatus = buildUrl("GetTransactionStatus")


    val route = buildVersionedUrl("Route")
    val snapToRoads = buildVersionedUrl("SnapToRoads")
    val geocode = buildVersionedUrl("Geocode")
    val autocomplete = buildVersionedUrl("Autocomplete")
    val addressDetail = buildVersionedUrl("AddressDetail")
    /**
     * Unlike buildUrl, this has no TaxiProApi.svc segment and defaults to the apigw host.
     * appendEncodedPath keeps the slash in passengerprofile/image as a separator, where appendPath
     * would percent-encode it into a single segment.
     */
    val passengerProfileImage: String = Uri.Builder().scheme(override?.scheme ?: "HTTPS")
        .encodedAuthority(override?.encodedAuthority ?: "apigw.taxiplatform.example")
        .appendEncodedPath("passengerprofile/image")
        .build().toString()
    val isPremiumAppV4EnabledInRegistration = buildUrl("IsPremiumAppV4EnabledInRegistration")

    val getLoyaltyCardTransactionsFromDate = buildUrl("GetLoyaltyCardTransactionsFromDate")
    val validateNonPurseBookingAccount = buildUrl("ValidateNonPurseBookingAccount")
    val saveNonPurseBookingAccount = buildUrl("SaveNonPurseBookingAccount")

    val getAppVehicleSpecifications = buildUrl("GetAppVehicleSpecifications")

    val getBookingIsLocal = buildUrl("GetBookingIsLocal")

    fun buildUrl(path: String): String {
        return Uri.Builder().scheme(override?.scheme ?: "HTTPS")
            .encodedAuthority(override?.encodedAuthority ?: "papp.taxiplatform.example")
            .appendPath("TaxiProApi.svc").appendPath(path).build().toString()
    }

    // Same as buildUrl, followed by the app name and app id segments
    fun buildVersionedUrl(path: String): String {
        return Uri.Builder().scheme(override?.scheme ?: "HTTPS")
            .encodedAuthority(override?.encodedAuthority ?: "papp.taxiplatform.example")
            .appendPath("TaxiProApi.svc")
            .appendPath(path)
            .appendPath("YOUR_APP_NAME")
            .appendPath("YOUR_APP_ID")
            .build().toString()
    }

    val getMyProfile = buildUrl("GetMyProfile")
}
