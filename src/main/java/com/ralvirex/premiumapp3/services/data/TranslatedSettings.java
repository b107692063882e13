/*
 * Holds app settings as public fields that callers read directly, with no getters, checks or
 * defaults of its own. Gson fills each field from the preference named by its @SerializedName, so
 * a preference that is absent leaves the field at its Java default: 0, false or null. Nested
 * classes and enums give the structured preferences their shape. The three blob fields at the end
 * also carry an @BlobField mark.
 */
package com.ralvirex.premiumapp3.services.data;

import app.annotations.BlobField;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.ralvirex.premiumapp3.feeddata.BlobPreference;
import com.ralvirex.premiumapp3.feeddata.VehicleMarkerIconBlobPreference;

import java.util.List;
import java.util.Map;

/**
 * The app settings typed from the preferences of GetAppPreferences. SettingsManager builds it from
 * a JSON tree of the preferences by name, so each @SerializedName is a preference name; colours
 * arrive as ints, blobs as BlobPreference objects.
 */
public class TranslatedSettings {
    /**
     * Gson matches these constants by exact name, so the text must be "Email", "None" or "SMS";
     * with Gson's default enum handling any other text becomes null. No field in this class has
     * this type, since TelephoneNumberValidationType is kept as a plain String.
     */
    public enum ValidationMethod {
        Email, None, SMS;

        /**
         * Each check compares identity with one constant, so it is false for the other two and
         * cannot be called on a null value.
         */
        public boolean isSms() { return this == SMS; }

        public boolean isNone() { return this == None; }

        public boolean isEmail() { return this == Email; }
    }

    /**
     * Taxi is the only constant, so any other NotificationIcon text is read as null rather than
     * failing the read.
     */
    public enum NotificationIcon { Taxi }

    /**
     * The AndroidEtaSource field below is an int, not this enum, so Gson reads it as a number and
     * nothing here links the two.
     */
    public enum EtaSource { GOOGLE, GHOST }

    /**
     * One instance per entry of the VehicleSpecifications list. A key that an entry leaves out
     * gives 0 for the numbers, false for IsAccountOnly and null for the texts.
     */
    public static class VehicleSpecifications {
        @SerializedName("Id") public int id;
        @SerializedName("Position") public int position;
        @SerializedName("IsAccountOnly") public boolean isAccountOnly;
        @SerializedName("Name") public String name;
        @SerializedName("Description") public String description;
        @SerializedName("PassengerCount") public int passengerCount;
        @SerializedName("LuggageCount") public int luggageCount;
    }

    public static class RatingOption {
        @SerializedName("Title") public String title;
        @SerializedName("Subtitle") public String subtitle;
        /**
         * Null, not an empty array, when the option has no Chips key.
         */
        @SerializedName("Chips") public String[] chips;
    }

    public static class PaymentDetails {
        public static class Environment {
            @SerializedName("IsSandbox") public boolean isSandbox;
        }

        @SerializedName("ConfigurationPack") public String configurationPack;
        @SerializedName("Currency") public String currency;
        @SerializedName("Environment") public Environment environment;
        /**
         * A float, so an amount such as 1.10 is held only approximately.
         */
        @SerializedName("TestTransactionAmount") public float testTransactionAmount;
    }

    /**
     * Eight colours; each stays 0 when its preference is missing.
     */
    @SerializedName("PrimaryColour") public int primaryColour;
    @SerializedName("SecondaryColour") public int secondaryColour;
    @SerializedName("TertiaryColour") public int tertiaryColour;
    @SerializedName("LoyaltyColour1") public int loyaltyColour1;
    @SerializedName("LoyaltyColour2") public int loyaltyColour2;
    @SerializedName("LoyaltyColour3") public int loyaltyColour3;
    @SerializedName("ArchStartColour") public int archStartColour;
    @SerializedName("ArchEndColour") public int archEndColour;

    @SerializedName("AppTitle") public String appTitle;
    @SerializedName("AppTagLine") public String appTagLine;
    @SerializedName("BusinessAddress") public String businessAddress;
    @SerializedName("Email") public String email;
    @SerializedName("Website") public String website;
    @SerializedName("Facebook") public String facebook;
    @SerializedName("Twitter") public String twitter;
    @SerializedName("Telephone") public String telephone;
    @SerializedName("AgentCountryCode") public String agentCountryCode;
    @SerializedName("TermsURL") public String termsURL;
    @SerializedName("PrivacyURL") public String privacyURL;
    @SerializedName("DefaultCurrency") public String defaultCurrency;
    @SerializedName("CreditCardCurrency") public String creditCardCurrency;
    @SerializedName("CreditCardProvider") public String creditCardProvider;
    @SerializedName("CreditCardSecurityCheck") public String creditCardSecurityCheck;
    /**
     * The optional-field names arrive as a list of strings; the list is null when the preference
     * is missing.
     */
    @SerializedName("CustomCreditCardOptionalFields") public List<String> customCreditCardOptionalFields;
    @SerializedName("JudoId") public String judoId;
    @SerializedName("JudoToken") public String judoToken;
    @SerializedName("JudoSecret") public String judoSecret;
    @SerializedName("JudoSandbox") public boolean judoSandbox;
    @SerializedName("JudoUseCheckCard") public boolean judoUseCheckCard;
    @SerializedName("JudoAVSEnabled") public boolean judoAVSEnabled;
    @SerializedName("PaymentDetails") public PaymentDetails paymentDetails;
    @SerializedName("TelephoneNumberValidationType") public String telephoneNumberValidationType;
    /**
     * Gson builds these maps from JSON objects and throws a syntax exception when one object
     * repeats a key, so a single duplicate fails the whole read.
     */
    @SerializedName("AreaCodes") public Map<String, String> areaCodes;
    @SerializedName("AreaIds") public Map<String, String> areaIds;
    @SerializedName("BadgeIdLabel") public String badgeIdLabel;
    @SerializedName("AndroidDirectionsAPIKey") public String androidDirectionsAPIKey;

    /**
     * Null, not empty, when the preference is absent, so readers need a null check before
     * iterating.
     */
    @SerializedName("ShowBookingQuotes") public List<String> showBookingQuotes;
    @SerializedName("UsePriceRange") public boolean usePriceRange;
    @SerializedName("ShowPriceType") public boolean showPriceType;
    @SerializedName("EstimatedPriceDecimalPlaces") public int estimatedPriceDecimalPlaces;
    @SerializedName("FixedPriceInfo") public String fixedPriceInfo;
    @SerializedName("EstimatedPriceInfo") public String estimatedPriceInfo;
    /**
     * A switch whose preference is missing reads false, so it counts as off.
     */
    @SerializedName("LoyaltyEnabled") public boolean loyaltyEnabled;
    @SerializedName("AllowLoyaltyBelowQuote") public boolean allowLoyaltyBelowQuote;
    @SerializedName("PromotionEnabled") public boolean promotionEnabled;
    @SerializedName("RatingEnabled") public boolean ratingEnabled;
    @SerializedName("RatingOption1") public RatingOption ratingOption1;
    @SerializedName("RatingOption2") public RatingOption ratingOption2;
    @SerializedName("RatingOption3") public RatingOption ratingOption3;
    @SerializedName("RatingOption4") public RatingOption ratingOption4;
    @SerializedName("RatingOption5") public RatingOption ratingOption5;
    @SerializedName("NationalApp") public boolean nationalApp;
    @SerializedName("NationalAppCities") public List<String> nationalAppCitiesList;
    @SerializedName("AlwaysEnableAccounts") public boolean alwaysEnableAccounts;
    @SerializedName("ShowBookingConfirmationOnAsapBookings") public boolean showBookingConfirmationOnAsapBookings;
    /**
     * Timeouts, limits and sizes in this block read 0 when their preference is absent.
     */
    @SerializedName("BookingConfirmationTimeout") public int bookingConfirmationTimeout;
    @SerializedName("BookingPointDeliveryUrl") public String bookingPointDeliveryUrl;
    @SerializedName("AllowAddressEdit") public boolean allowAddressEdit;
    @SerializedName("CanAddVias") public boolean canAddVias;
    @SerializedName("ForceConfirmPickupAddress") public boolean forceConfirmPickupAddress;
    @SerializedName("MaxDaysForPreBookingEnabled") public boolean maxDaysForPreBookingEnabled;
    /**
     * This value is read whether or not the flag above is true; nothing here ties the two
     * together.
     */
    @SerializedName("MaxDaysForPreBooking") public int maxDaysForPreBooking;
    @SerializedName("DeferredWarningText") public String deferredWarningText;
    @SerializedName("DriverOnboardingEnabled") public boolean driverOnboardingEnabled;
    @SerializedName("DriverOnboardingURL") public String driverOnboardingURL;
    @SerializedName("DriverOnboardingText") public String driverOnboardingText;
    @SerializedName("UserProfileImageWidth") public int userProfileImageWidth;
    @SerializedName("UserProfileImageHeight") public int userProfileImageHeight;
    @SerializedName("NotificationIcon") public NotificationIcon notificationIcon;
    @SerializedName("StartupLogoImageEnabled") public boolean isStartupLogoImageEnabled;
    @SerializedName("DrawerBackgroundImageEnabled") public boolean isDrawerBackgroundImageEnabled;
    @SerializedName("DrawerBackgroundImage") public String drawerBackgroundImage;

    /**
     * LatLng has no Gson annotations, so when read reflectively the preference must be an object
     * whose keys match its latitude and longitude fields.
     */
    @SerializedName("DefaultLocation") public LatLng defaultLocation;
    @SerializedName("VehicleSpecifications") public List<VehicleSpecifications> vehicleSpecifications;
    @SerializedName("NumberOfVehiclesOnMap") public int numberOfVehiclesOnMap;
    @SerializedName("AndroidEtaSource") public int androidEtaSource;
    @SerializedName("MaxDirectETABeforeAverage") public int maxDirectETABeforeAverage;
    @SerializedName("IgoMaxDirectETABeforeAverage") public int igoMaxDirectETABeforeAverage;
    @SerializedName("VehicleImage0") public BlobPreference vehicleImage_0;
    @SerializedName("VehicleImage1") public BlobPreference vehicleImage_1;
    @SerializedName("VehicleImage2") public BlobPreference vehicleImage_2;
    @SerializedName("VehicleImage3") public BlobPreference vehicleImage_3;
    @SerializedName("VehicleImage4") public BlobPreference vehicleImage_4;

    @BlobField @SerializedName("MapStyle") public BlobPreference mapStyle;
    @BlobField @SerializedName("StartupLogo") public BlobPreference startupLogo;
    /**
     * Declared as VehicleMarkerIconBlobPreference, so Gson builds that type directly from the
     * preference rather than a plain BlobPreference.
     */
    @BlobField @SerializedName("VehicleMarkerIconZip") public VehicleMarkerIconBlobPreference vehicleMarkerIconZip;
}
