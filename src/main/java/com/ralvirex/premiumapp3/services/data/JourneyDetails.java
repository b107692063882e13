/*
 * Captures the current booking as one serializable snapshot. The constructor reads the pickup, via
 * stops, destination, date, payment, vehicle and travel program from the BookingController
 * singleton, and the user id from SessionHandler, storing them mostly in final fields.
 * getBookingType turns the stored flags and search type into a numeric type through BookingType.
 * isSame compares two snapshots to spot a duplicate booking and treats pickup times less than a
 * minute apart as equal. Only mForceAsap and mDetectDuplicateBookings can change after
 * construction, and both affect isSame.
 */
package com.ralvirex.premiumapp3.services.data;

import app.booking.SessionHandler;

import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.BookingType;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.feeddata.StageAddress;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.utils.DateUtility;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Value object for the journey details.
 */
public class JourneyDetails implements Serializable {
    /**
     * Records how a pickup or destination was chosen, with a readable label for each state; None
     * marks a journey with no destination.
     */
    public enum LocationState {
        None("None"),
        Device("User location"),
        Map("Map"),
        Search("Search"),
        Airport("Airport"),
        Recent("Recent list");

        private final String prettyName;

        LocationState(String prettyName) {
            this.prettyName = prettyName;
        }

        public String getPrettyName() {
            return prettyName;
        }
    }

    @SerializedName("mUserId")
    public final int mUserId;
    @SerializedName("pickup")
    public final AppAddress pickup;
    @SerializedName("isBookingPickupEdited")
    public final boolean isBookingPickupEdited;
    @SerializedName("bookingPickupState")
    public final LocationState bookingPickupState;
    @SerializedName("pickupAddress")
    public final StageAddress pickupAddress;
    @SerializedName("via1Address")
    public final StageAddress via1Address;
    @SerializedName("via2Address")
    public final StageAddress via2Address;
    @SerializedName("isBookingDestinationEdited")
    public final boolean isBookingDestinationEdited;
    @SerializedName("bookingDestinationState")
    public final LocationState bookingDestinationState;
    @SerializedName("destinationAddress")
    public final StageAddress destinationAddress;
    @SerializedName("pickUpDate")
    public final Calendar pickUpDate;
    @SerializedName("pickUpDateString")
    public final String pickUpDateString;
    @SerializedName("driverNote")
    public final String driverNote;
    @SerializedName("paymentMethod")
    public final PaymentMethod paymentMethod;
    @SerializedName("loyaltyCardNumber")
    public final String loyaltyCardNumber;
    @SerializedName("loyaltyCardMode")
    public final int loyaltyCardMode;
    @SerializedName("cv2")
    public final String cv2;
    @SerializedName("vehicleSpecification")
    public final int vehicleSpecification;
    @SerializedName("luggage")
    public final String luggage;
    @SerializedName("isPreBooking")
    public final boolean isPreBooking;
    @SerializedName("isNationalBooking")
    public final boolean isNationalBooking;
    @SerializedName("hasGoogleEta")
    public final boolean hasGoogleEta;
    /**
     * Not final, so it can be set after construction; it feeds getBookingType and through it
     * isSame.
     */
    @SerializedName("mForceAsap")
    public boolean mForceAsap;
    @SerializedName("mDetectDuplicateBookings")
    public boolean mDetectDuplicateBookings;
    @SerializedName("travelProgramId")
    public final long travelProgramId;
    @SerializedName("vendorId")
    public final String vendorId;
    @SerializedName("isTravelProgram")
    public final boolean isTravelProgram;
    @SerializedName("validationQuestions")
    public final ArrayList<GetTravelProgramContent.ValidationQuestion> validationQuestions;
    @SerializedName("averageETA")
    public final long averageETA;
    @SerializedName("searchType")
    public final SearchBestOfferPapp.SearchType searchType;


    /**
     * Create a new JourneyDetail object using the current data within
     * the booking and user objects.
     *
     * This is basically a value object which is used to take a snap
     * shot of the complete booking at a given time.
     *
     * @param searchType the search type of this booking
     */
    public JourneyDetails(String cardCsc,
                          SearchBestOfferPapp.SearchType searchType, boolean detectDuplicateBookings, String loyaltyCardNumber, String vendorId, Boolean isFirstCardSelected, Boolean isSecondCardSelected) {
        this.searchType = searchType;
        // A non-null selected travel program sets isTravelProgram. Without one, the questions list
        // is empty and the id is 0, so the next two lines never read a null program.
        GetTravelProgramContent selectedTravelProgram = BookingController.INSTANCE.getSelectedTravelProgram();
        isTravelProgram = selectedTravelProgram != null;
        this.validationQuestions = isTravelProgram ? selectedTravelProgram.getValidationQuestions() : new ArrayList<>();
        this.travelProgramId = isTravelProgram ? selectedTravelProgram.getTravelProgramId() : 0;
        // Needs a user profile in the session at construction time, since the id is read without a
        // null check.
        mUserId = SessionHandler.INSTANCE.getUserProfile().getUserId();

        // The pickup must already be set in BookingController, because its flags are read
        // directly.
        pickup = BookingController.INSTANCE.getPickUpAddress();
        isBookingPickupEdited = pickup.isEdited();
        // The checks run in order, so a pickup flagged as both GPS and flight counts as Device;
        // only a pickup with none of these flags falls through to Search.
        if ( pickup.isGPS() )
            bookingPickupState = LocationState.Device;
        else if ( pickup.isFlight() )
            bookingPickupState = LocationState.Airport;
        else if ( pickup.isGeocode() )
            bookingPickupState = LocationState.Map;
        else if ( pickup.isRecent() )
            bookingPickupState = LocationState.Recent;
        else
            bookingPickupState = LocationState.Search;
        pickupAddress = new StageAddress(pickup);

        // Each via stop is copied into a StageAddress only when the controller reports it.
        // Otherwise the field is null, which the equality check handles through Objects.equals.
        if ( BookingController.INSTANCE.getHasViaAddress1() ) {
            via1Address = new StageAddress(BookingController.INSTANCE.getViaAddress1());
        } else
            via1Address = null;
        if ( BookingController.INSTANCE.getHasViaAddress2() ) {
            via2Address = new StageAddress(BookingController.INSTANCE.getViaAddress2());
        } else
            via2Address = null;

        if (BookingController.INSTANCE.getHasDestination() ) {
            AppAddress destination = BookingController.INSTANCE.getDestinationAddress();
            isBookingDestinationEdited = destination.isEdited();
            // Uses the same order as the pickup but without the GPS case, so a destination is
            // never in the Device state.
            if ( destination.isFlight() )
                bookingDestinationState = LocationState.Airport;
            else if ( destination.isGeocode() )
                bookingDestinationState = LocationState.Map;
            else if ( destination.isRecent() )
                bookingDestinationState = LocationState.Recent;
            else
                bookingDestinationState = LocationState.Search;
            destinationAddress = new StageAddress(destination);
        } else {
            // With no destination, the three destination fields get None, false and null.
            bookingDestinationState = LocationState.None;
            isBookingDestinationEdited = false;
            destinationAddress = null;
        }

        // A valid pickup date is copied, so later changes in the controller do not alter the
        // snapshot. An invalid one is replaced by the current time in the controller's time zone.
        // The same test sets isPreBooking below.
        if ( !BookingController.INSTANCE.isPickUpDateInvalid() )
            pickUpDate = BookingController.INSTANCE.getPickUpDateCopy();
        else
            pickUpDate = Calendar.getInstance(BookingController.INSTANCE.getTimeZone());
        // The formatted string and the Calendar both come from the same resolved date.
        pickUpDateString = DateUtility.INSTANCE.formatCalendar(pickUpDate);

        driverNote = BookingController.INSTANCE.getLastSearchText();
        this.loyaltyCardNumber = loyaltyCardNumber;
        // findMatchingPaymentMethod must return a match, since its result is dereferenced at once.
        paymentMethod = BookingController.INSTANCE.findMatchingPaymentMethod().getPaymentMethod();
        vehicleSpecification = BookingController.INSTANCE.getVehicleSpecificationId();
        Long eta = BookingController.INSTANCE.getAverageEta();
        // A missing average ETA is stored as 0.
        averageETA = eta != null ? eta : 0;

        // The first card takes priority: true and true give 0, false and true give 2, false and
        // false give 1. Both Boolean arguments are unboxed here, so neither may be null.
        if (isFirstCardSelected) {
            loyaltyCardMode = 0;
        } else if (isSecondCardSelected) {
            loyaltyCardMode = 2;
        } else {
            loyaltyCardMode = 1;
        }

        luggage = "0";
        cv2 = cardCsc;
        // True exactly when a valid pickup date was copied above. When the date was invalid,
        // pickUpDate holds the current time and this flag is false.
        isPreBooking = !BookingController.INSTANCE.isPickUpDateInvalid();

        isNationalBooking = BookingController.INSTANCE.isVendorNotLocal();
        hasGoogleEta = BookingController.INSTANCE.isGoogleEta();
        mDetectDuplicateBookings = detectDuplicateBookings;
        this.vendorId = vendorId;
    }

    /**
     * Calculates the booking type from the booking flags and the search type.
     */
    public int getBookingType() {
        // Depends on mForceAsap, which can change after construction, so two calls can return
        // different values.
        return BookingType.getValue(isPreBooking, isNationalBooking, hasGoogleEta, searchType, mForceAsap);
    }

    /**
     * Compare current object with given object. The comparison
     * is based on the {@link #checkEqualityInternal(JourneyDetails)} logic.
     */
    public boolean isSame(Object target) {
        // The same instance gives true, and null or another class gives false; everything else is
        // decided by checkEqualityInternal.
        boolean same = false;

        if ( this == target )
            same = true;
        else if ( target == null || getClass() != target.getClass() )
            same = false;
        else {
            JourneyDetails that = (JourneyDetails) target;
            same = checkEqualityInternal(that);
        }

        return same;
    }

    /**
     * Equality check within the journey details, including the pickup date
     * compared to the minute.
     */
    private boolean checkEqualityInternal( JourneyDetails that ){
        //If the pickup times differ by at least one minute the journeys
        //are not duplicates.
        long differenceInMilliSeconds = Math.abs( pickUpDate.getTimeInMillis() - that.pickUpDate.getTimeInMillis() );
        // toMinutes truncates. Pickups 59,999 ms apart give 0 minutes and count as the same time,
        // while 60,000 ms gives 1 and makes the journeys differ.
        long differenceInMinutes = TimeUnit.MILLISECONDS.toMinutes( differenceInMilliSeconds );
        boolean minuteTestPass = differenceInMinutes >= 1;

        // This flag is true when the journeys differ. It is set by pickup times at least a minute
        // apart, or by any mismatch in booking type, vehicle, user, travel program, search type,
        // duplicate detection or any of the four stage addresses.
        boolean addressesAreTheSame =
                minuteTestPass ||
                        getBookingType() != that.getBookingType() ||
                        vehicleSpecification != that.vehicleSpecification ||
                        mUserId != that.mUserId ||
                        travelProgramId != that.travelProgramId ||
                        isTravelProgram != that.isTravelProgram ||
                        searchType != that.searchType ||
                        mDetectDuplicateBookings != that.mDetectDuplicateBookings ||
                        !Objects.equals(pickupAddress, that.pickupAddress) ||
                        !Objects.equals(via1Address, that.via1Address) ||
                        !Objects.equals(via2Address, that.via2Address) ||
                        !Objects.equals(destinationAddress, that.destinationAddress);

        // The other values are checked only when nothing above differs, and the result is true
        // only if they all match as well. So isSame reports a duplicate only on a full match.
        // loyaltyCardMode is boxed for Objects.equals, which still compares the values.
        boolean remainingValuesAreTheSame =
                !addressesAreTheSame &&
                        ( Objects.equals(driverNote, that.driverNote) &&
                                Objects.equals( luggage, that.luggage ) &&
                                Objects.equals(paymentMethod, that.paymentMethod) &&
                                Objects.equals(loyaltyCardNumber, that.loyaltyCardNumber) &&
                                Objects.equals(loyaltyCardMode, that.loyaltyCardMode) &&
                                Objects.equals(validationQuestions, that.validationQuestions) &&
                                Objects.equals(vendorId, that.vendorId) &&
                                Objects.equals(pickup, that.pickup ) &&
                                Objects.equals(cv2, that.cv2));

        return remainingValuesAreTheSame;
    }
}
