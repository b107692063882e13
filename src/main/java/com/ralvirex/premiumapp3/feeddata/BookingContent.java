package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.ralvirex.premiumapp3.feed.AppInitiatedPurchase;
import com.ralvirex.premiumapp3.utils.DateUtility;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.Calendar;
import java.util.Date;

/**
 * A booking as the app confirms, lists and tracks it. Dates come as "yyyy-MM-dd HH:mm:ss.SSS":
 * PickupDate in the pickup's local time, the Utc ones in UTC.
 */
public class BookingContent {
    /**
     * The stop a booking is heading for.
     */
    public enum StageType { PICKUP, VIA_1, VIA_2, DROP_OFF }

    public static class VehicleSpecification {
        @SerializedName("Id")
        public int id;
        @SerializedName("Name")
        public String name;
    }

    @SerializedName("BookingId")
    private int bookingId;
    @SerializedName("BookingStatus")
    private BookingStatus bookingStatus;
    @SerializedName("IsFlight")
    private boolean isFlight;

    @SerializedName("IsPreBook")
    private boolean preBook;
    @SerializedName("IsBookedInGhost")
    private boolean bookedInGhost;
    @SerializedName("AuthorizationReference")
    private String authorizationReference;
    @SerializedName("AuthorizationReferenceShort")
    private String authorizationReferenceShort;
    @SerializedName("PickupDate")
    private String pickupDate;
    @SerializedName("UtcPickupDate")
    private String utcPickupDate;
    @SerializedName("UtcBookingDate")
    private String utcBookingDate;
    @SerializedName("FromAddress")
    private BookingAddress fromAddress;
    @SerializedName("Via1Address")
    private BookingAddress via1Address;
    @SerializedName("Via2Address")
    private BookingAddress via2Address;
    @SerializedName("ToAddress")
    private BookingAddress toAddress;
    @SerializedName("PickupMessage")
    private String pickupMessage;
    @SerializedName("PickupMessageLabel")
    private String pickupMessageLabel;
    @SerializedName("VehicleSpecification")
    private VehicleSpecification vehicleSpecification;
    @SerializedName("VehicleDetails")
    private VehicleDetails vehicleDetails;
    @SerializedName("VendorId")
    private String vendorId;
    @SerializedName("VendorName")
    private String vendorName;
    @SerializedName("VendorPhone")
    private String vendorPhone;
    @SerializedName("VendorRating")
    private int vendorRating;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("DisplayPrice")
    private DisplayPrice displayPrice;
    @SerializedName("PricingMethod")
    private PricingMethod pricingMethod;
    @SerializedName("PaymentMethod")
    private PaymentMethod paymentMethod;
    @SerializedName("PaymentAccount")
    private String paymentAccount;
    @SerializedName("CardType")
    private String cardType;
    @SerializedName("CardLastFour")
    private String cardLastFour;
    @SerializedName("HasLoyalty")
    private boolean hasLoyalty;
    @SerializedName("LoyaltyReward")
    private double loyaltyReward;
    @SerializedName("LoyaltyPrice")
    private double loyaltyPrice;
    /**
     * The loyalty scheme type; 0 is a cash scheme.
     */
    @SerializedName("LoyaltyScheme")
    private int loyaltyScheme;
    @SerializedName("ThreeDSecureResult")
    private ThreeDSecureResult threeDSecureResult;
    @SerializedName("AppInitiatedPurchase")
    private AppInitiatedPurchase appInitiatedPurchase;
    /**
     * The latest server event for this booking, set by the event poll; not sent.
     */
    private transient AppEvent bookingState;

    public int getBookingId() {
        return bookingId;
    }

    public BookingStatus getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingCancelled() {
        bookingStatus = BookingStatus.Cancelled;
    }

    /** A pickup from a flight: the booking can be released when the passenger lands. */
    public boolean isFlight() {
        return isFlight;
    }

    public boolean isPreBook() {
        return preBook;
    }

    public boolean isBookedInGhost() {
        return bookedInGhost;
    }

    /**
     * Booked, confirmed or under way.
     */
    public boolean isActive() {
        return bookingStatus == BookingStatus.BookedActive || bookingStatus == BookingStatus.Confirmed || isCurrent();
    }

    /**
     * A driver is on the way, waiting or carrying the passenger.
     */
    public boolean isCurrent() {
        return bookingStatus == BookingStatus.Dispatched || bookingStatus == BookingStatus.VehicleArrived
                || bookingStatus == BookingStatus.PassengerOnBoard;
    }

    /**
     * Not finished yet: booked (active or not) or under way, or of unknown status with its pickup
     * still ahead.
     */
    public boolean isUpcoming() {
        if (bookingStatus == BookingStatus.BookedNotActive || isActive()) return true;
        return (bookingStatus == BookingStatus.Any || bookingStatus == BookingStatus.Unknown)
                && Calendar.getInstance().before(getUtcPickupDate());
    }

    public boolean isComplete() {
        return bookingStatus == BookingStatus.Completed;
    }

    public boolean isCancelled() {
        return bookingStatus == BookingStatus.Cancelled;
    }

    public boolean canRate() {
        return isComplete();
    }

    public String getAuthorizationReference() {
        return authorizationReference;
    }

    /**
     * The short form of the reference, or the whole one when none was sent.
     */
    public String getAuthorizationReferenceShort() {
        return authorizationReferenceShort != null ? authorizationReferenceShort : authorizationReference;
    }

    /**
     * True until the booking has a reference.
     */
    public boolean isPendingAuthorisation() {
        return authorizationReference == null || authorizationReference.trim().isEmpty();
    }

    /**
     * The pickup time in the pickup's local time, read in the device's zone.
     */
    public Calendar getPickupDate() {
        return DateUtility.INSTANCE.parseCalendar(pickupDate);
    }

    /**
     * A new Calendar on each call, so callers may change it.
     */
    public Calendar getUtcPickupDate() {
        return toCalendar(DateUtility.INSTANCE.parseDate(utcPickupDate));
    }

    /**
     * When the booking was made; a new Calendar on each call, so callers may change it.
     */
    public Calendar getUtcBookingDate() {
        return toCalendar(DateUtility.INSTANCE.parseDate(utcBookingDate));
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public BookingAddress getFromAddress() {
        return fromAddress;
    }

    public BookingAddress getVia1Address() {
        return via1Address;
    }

    public BookingAddress getVia2Address() {
        return via2Address;
    }

    public BookingAddress getToAddress() {
        return toAddress;
    }

    public boolean hasVia1() {
        return via1Address != null;
    }

    public boolean hasVia2() {
        return via2Address != null;
    }

    public boolean hasDestination() {
        return toAddress != null;
    }

    public LatLng getFromAddressLatLng() {
        return fromAddress != null ? fromAddress.getLatLong() : null;
    }

    public LatLng getVia1AddressLatLng() {
        return via1Address != null ? via1Address.getLatLong() : null;
    }

    public LatLng getVia2AddressLatLng() {
        return via2Address != null ? via2Address.getLatLong() : null;
    }

    public LatLng getToAddressLatLng() {
        return toAddress != null ? toAddress.getLatLong() : null;
    }

    public AppEvent getBookingState() {
        return bookingState;
    }

    /** The latest event also moves the booking to the status it names (by its wire name). */
    public void setBookingState(AppEvent event) {
        bookingState = event;
        BookingStatus status = event.getEventStatusLabel() == null ? null : new com.google.gson.Gson().fromJson(new com.google.gson.JsonPrimitive(event.getEventStatusLabel()), BookingStatus.class);
        if (status != null) bookingStatus = status;
    }

    /**
     * The stop last reached with the passenger on board (0 pickup, 1 via 1, 2 via 2), as the
     * latest event's details give it; null when they give none.
     */
    public Integer getBookingStage() {
        if (bookingState == null || bookingState.details == null) return null;
        try {
            return Integer.valueOf(bookingState.details.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The pickup until the passenger is on board, then the first stop present after the stage
     * last reached.
     */
    public StageType getBookingStageType() {
        if (bookingStatus != BookingStatus.PassengerOnBoard) return StageType.PICKUP;
        Integer stage = getBookingStage();
        int reached = stage != null ? stage : 0;
        if (reached < 1 && hasVia1()) return StageType.VIA_1;
        if (reached < 2 && hasVia2()) return StageType.VIA_2;
        return StageType.DROP_OFF;
    }

    public String getPickupMessage() {
        return pickupMessage;
    }

    public String getPickupMessageLabel() {
        return pickupMessageLabel;
    }

    public VehicleSpecification getVehicleSpecification() {
        return vehicleSpecification;
    }

    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }

    public void setVehicleDetails(VehicleDetails vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    /**
     * True once a driver and vehicle are known.
     */
    public boolean hasVehicleDetails() {
        return vehicleDetails != null && vehicleDetails.getVehicleCallSign() != null;
    }

    public String getDriverTelephoneNumber() {
        return vehicleDetails != null ? vehicleDetails.getDriverTelephoneNumber() : null;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorPhone() {
        return vendorPhone;
    }

    /**
     * 0 until the passenger rates the journey.
     */
    public int getVendorRating() {
        return vendorRating;
    }

    public void setVendorRating(int vendorRating) {
        this.vendorRating = vendorRating;
    }

    public String getCurrency() {
        return currency;
    }

    public DisplayPrice getDisplayPrice() {
        return displayPrice;
    }

    public PricingMethod getPricingMethod() {
        return pricingMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isTravelAccount() {
        return paymentMethod != null && paymentMethod.getPaymentType() == PaymentMethod.PaymentType.TRAVEL_ACCOUNT;
    }

    /**
     * The account name for account payments.
     */
    public String getPaymentAccount() {
        return paymentAccount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    /**
     * True when the pre-authorised amount is above the price and the payment is by card, Apple
     * Pay or Google Pay.
     */
    public boolean showDeferredWarning() {
        return displayPrice != null && displayPrice.getPreAuthPrice() != null
                && displayPrice.getPreAuthPrice() > displayPrice.getPrice()
                && paymentMethod != null && paymentMethod.getPaymentType().isCardOrApplePayOrGooglePay();
    }

    /**
     * Throws when there is no pre-auth price; read it only once showDeferredWarning() is true.
     */
    public String getFormattedPreAuthPrice() {
        return Utility.formatCurrency(currency, displayPrice.getPreAuthPrice());
    }

    public boolean hasLoyalty() {
        return hasLoyalty;
    }

    public double getLoyaltyReward() {
        return loyaltyReward;
    }

    public void setLoyaltyReward(double loyaltyReward) {
        this.loyaltyReward = loyaltyReward;
    }

    public double getLoyaltyPrice() {
        return loyaltyPrice;
    }

    public void setLoyaltyPrice(double loyaltyPrice) {
        this.loyaltyPrice = loyaltyPrice;
    }

    public int getLoyaltyScheme() {
        return loyaltyScheme;
    }

    public void setLoyaltyScheme(int loyaltyScheme) {
        this.loyaltyScheme = loyaltyScheme;
    }

    public boolean isLoyaltySchemeCash() {
        return loyaltyScheme == 0;
    }

    public ThreeDSecureResult getThreeDSecureResult() {
        return threeDSecureResult;
    }

    public AppInitiatedPurchase getAppInitiatedPurchase() {
        return appInitiatedPurchase;
    }
}
