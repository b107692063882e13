/*
 * Builds a table, once when the class is loaded, that tells EventBus which methods of each
 * subscriber class receive which event types, so the bus can find handlers without scanning
 * annotations. The static block fills SUBSCRIBER_INDEX through putIndex with one
 * SimpleSubscriberInfo per class. getSubscriberInfo is the read side: the bus calls it with a
 * subscriber's class when that object is registered, provided this index has been added to the
 * bus. Each entry pairs a method name with an exact parameter type, and the library looks that
 * pair up by reflection at registration, so every name and type here must match the handler it
 * points to. Entries without a thread mode are delivered on whatever thread posts the event.
 */
package app.api;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.AppCancelBooking;
import com.ralvirex.premiumapp3.feed.AppConfirmOffer;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.AutocompleteLookup;
import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.feed.CheckCapVehicleSpecificationsCache;
import com.ralvirex.premiumapp3.feed.CheckForceUpdate;
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache;
import com.ralvirex.premiumapp3.feed.CheckRouteCache;
import com.ralvirex.premiumapp3.feed.CheckSearchBestOfferPappCache;
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus;
import com.ralvirex.premiumapp3.feed.CheckVehicleMarkersCache;
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode;
import com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail;
import com.ralvirex.premiumapp3.feed.DeleteFavourite;
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod;
import com.ralvirex.premiumapp3.feed.FirebaseFetchToken;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetAirlines;
import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser;
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser;
import com.ralvirex.premiumapp3.feed.GetBlobPreference;
import com.ralvirex.premiumapp3.feed.GetBookingIsLocal;
import com.ralvirex.premiumapp3.feed.GetBookingRoute;
import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses;
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate;
import com.ralvirex.premiumapp3.feed.GetMyProfile;
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad;
import com.ralvirex.premiumapp3.feed.GetRecentAddresses;
import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation;
import com.ralvirex.premiumapp3.feed.GetReverseGeocode;
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad;
import com.ralvirex.premiumapp3.feed.GetTravelPrograms;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup;
import com.ralvirex.premiumapp3.feed.IsPremiumAppV4EnabledInRegistration;
import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.feed.RateJourney;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.ReleaseBooking;
import com.ralvirex.premiumapp3.feed.SaveAccount;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.feed.SaveFavourite;
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feed.SendPasswordEmail;
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod;
import com.ralvirex.premiumapp3.feed.UploadPassengerImage;
import com.ralvirex.premiumapp3.feed.ValidateAccount;
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress;
import com.ralvirex.premiumapp3.feed.ValidateTelephone;
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.services.LocationController;
import com.ralvirex.premiumapp3.services.PlaceBookingController;
import com.ralvirex.premiumapp3.services.VehicleController;
import com.ralvirex.premiumapp3.ui.activities.MainActivity;
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment;
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment;
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel;
import com.ralvirex.premiumapp3.viewmodels.AppNotEnabledViewModel;
import com.ralvirex.premiumapp3.viewmodels.DriverNoteViewModel;
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.PromoChoiceViewModel;
import com.ralvirex.premiumapp3.viewmodels.PromotionViewModel;
import com.ralvirex.premiumapp3.viewmodels.RatingBookingViewModel;
import com.ralvirex.premiumapp3.viewmodels.SentResetViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeEmailViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeFirstNameViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeLastNameViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel;

import app.booking.BookingManager;
import app.booking.AddressSelection;
import app.booking.EventDispatcher;
import app.booking.LoyaltyController;
import app.booking.SessionHandler;
import app.booking.SearchBestOfferHandler;
import app.booking.SettingsManager;
import app.booking.PickupAddressStore;

import app.booking.screen.AddAccountFragment;
import app.booking.screen.AddAddressFragment;
import app.ui.screen.AddFavouriteNameFragment;
import app.booking.screen.AddViaFragment;
import app.ui.screen.AddressPinFragment;
import app.ui.screen.AddressSearchFragment;
import app.ui.screen.BookingProgressFragment;
import app.ui.screen.BookingTrackingFragment;
import app.ui.screen.DetailsFragment;
import app.ui.screen.InfoFragment;
import app.booking.screen.InsetFragment;
import app.booking.screen.LocationPickerFragment;
import app.booking.screen.MapPaddingScreen;
import app.ui.screen.MessageFragment;
import app.booking.screen.RewardsFragment;
import app.ui.screen.SaveFavouriteFragment;
import app.booking.screen.SelectFlightPickupFragment;
import app.booking.screen.SelectPaymentFragment;
import app.ui.screen.StaticPageFragment;
import app.booking.screen.TravelProgramQuestionsFragment;
import app.booking.screen.VehicleDetailsFragment;

import app.ui.screen.signup.AddPaymentFragment;
import app.ui.screen.signup.CardDetailsFragment;
import app.ui.signup.ForgotPasswordFragment;
import app.ui.signup.JudoAddCardFragment;
import app.ui.screen.signup.JudoPaymentFragment;
import app.ui.signup.LandingPageFragment;
import app.ui.screen.signup.LoginFragment;
import app.ui.signup.ProfileImageFragment;
import app.ui.screen.signup.RegisterFragment;
import app.ui.signup.SignUpCredentialsFragment;
import app.ui.signup.TelephoneFragment;
import app.ui.signup.ValidationCodeFragment;
import app.ui.screen.signup.WelcomeFragment;

import app.ui.changepassword.ChangeTelephoneFragment;
import app.ui.changepassword.ChangePasswordFragment;
import app.ui.changepassword.ValidationCodeScreen;

import app.ui.permission.PermissionScreen;

import app.events.AddingPaymentCompleteEvent;
import app.events.AddressConfirmEvent;
import app.events.AddressConfirmedEvent;
import app.events.AddressFoundEvent;
import app.events.AddressQueryEvent;
import app.events.AddressSetEvent;
import app.events.AirlinesResponse;
import app.events.AutocompleteAvailableEvent;
import app.events.BackgroundBitmapEvent;
import app.events.BitmapLoadedEvent;
import app.events.BookingCancelledEvent;
import app.events.BookingListEvent;
import app.events.BookingListLoadedEvent;
import app.events.BookingListUpdatedEvent;
import app.events.BookingPlacedEvent;
import app.events.BookingRouteEvent;
import app.events.BookingStatusEvent;
import app.events.BookingUpdateEvent;
import app.events.CapSpecError;
import app.events.CapSpecSuccess;
import app.events.CarBitmapEvent;
import app.events.CarDetailsEvent;
import app.events.CarLocationEvent;
import app.events.ChangePasswordError;
import app.events.ChangePasswordResponse;
import app.events.ClearTaxiLocationEvent;
import app.events.ConnectivityEvent;
import app.events.CountryCodesReadyEvent;
import app.events.CurrentLocationReadyEvent;
import app.events.DeleteFavouriteResponse;
import app.events.EmailValidation;
import app.events.EmailValidationCodeError;
import app.events.EmailValidationCodeResponse;
import app.events.EventGetLoyaltyCardError;
import app.events.FavouriteAddressConfirmEvent;
import app.events.FlightsResponse;
import app.events.FooterEvent;
import app.events.GetFavouritesRequest;
import app.events.GetScreenPositionEvent;
import app.events.GoogleRouteResponse;
import app.events.HideDialogEvent;
import app.events.HideToastEvent;
import app.events.InsetEvent;
import app.events.JudoSaveCardErrorEvent;
import app.events.LoadFinishedEvent;
import app.events.LocationChangedEvent;
import app.events.LoyaltyTransactions;
import app.events.MapBounds;
import app.events.MapConfigEvent;
import app.events.MapMarkerClickEvent;
import app.events.MapMovingEvent;
import app.events.MapPaddingUpdateEvent;
import app.events.MapReadyEvent;
import app.events.MeetingMapMovingEvent;
import app.events.MoveTaxiEvent;
import app.events.NavigationFabEvent;
import app.events.NewLocationEvent;
import app.events.NewProfileImageEvent;
import app.events.NonPurseAccountValidationError;
import app.events.OfferEvent;
import app.events.PassengerImageErrorEvent;
import app.events.PassengerImageResponse;
import app.events.PasswordSendResponse;
import app.events.PasswordValidation;
import app.events.PaymentMethodsUpdatedEvent;
import app.events.PermissionActionEvent;
import app.events.PickupAddressEvent;
import app.events.ProfileBitmapEvent;
import app.events.ProfileImageEvent;
import app.events.RatingResponse;
import app.events.RecentAddressesEvent;
import app.events.RecentAddressesForLocationEvent;
import app.events.Register3dsEvent;
import app.events.RegisterResponse;
import app.events.ReleaseBookingResponse;
import app.events.RequestAddressEvent;
import app.events.RouteEvent;
import app.events.SaveCreditCard3dsEvent;
import app.events.SaveCreditCardErrorEvent;
import app.events.SaveFavouriteResponse;
import app.events.SaveMyPosCreditCardEvent;
import app.events.SaveProfileErrorEvent;
import app.events.SaveProfileResponseEvent;
import app.events.SearchBestOfferResponse;
import app.events.SetDefaultPaymentErrorEvent;
import app.events.ShowDialogEvent;
import app.events.ShowDrawerEvent;
import app.events.ShowMapEvent;
import app.events.ShowToastEvent;
import app.events.ShownCarTypeChangedEvent;
import app.events.SnappedRoute;
import app.events.StateChangedEvent;
import app.events.TaxiLocationEvent;
import app.events.TelephoneValidation;
import app.events.TrackingMarkersEvent;
import app.events.TravelProgramValidationError;
import app.events.TravelProgramValidationResponse;
import app.events.UiStateEvent;
import app.events.UserEventMessage;
import app.events.ValidationCodeError;
import app.events.ValidationCodeResponse;
import app.events.VehicleMarkers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to the event handler methods it registers with EventBus. */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's own Class object, so a lookup matches only that exact class. A
     * subclass gets nothing from its parent's entry and needs an entry of its own. The field is
     * public and mutable, so a putIndex call made after class loading changes what later
     * registrations see.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first putIndex below, because putIndex writes into this map
        // and would throw a NullPointerException on the unassigned field. A HashMap keeps one
        // value per key, so a second putIndex for the same class replaces the first entry instead
        // of merging the two method lists.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // In every entry the boolean true is SimpleSubscriberInfo's check-superclass flag. Each
        // two-argument SubscriberMethodInfo means posting-thread delivery, priority zero and not
        // sticky. The library resolves each pair with getDeclaredMethod, so handleLogin must be
        // declared in SessionHandler itself with a Login parameter. If that method is renamed or
        // its parameter type changes, registering a SessionHandler throws an EventBusException.
        // The last entry here takes a type from the events package; the rest take feed-package
        // types.
        putIndex(new SimpleSubscriberInfo(SessionHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleChangePassword", ChangePassword.class),
            new SubscriberMethodInfo("handleConfirmValidationCode", ConfirmValidationCode.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailCode", ConfirmValidationCodeForEmail.class),
            new SubscriberMethodInfo("handleFirebaseFetchToken", FirebaseFetchToken.class),
            new SubscriberMethodInfo("handleLogin", Login.class),
            new SubscriberMethodInfo("handleGetMyProfile", GetMyProfile.class),
            new SubscriberMethodInfo("handleRegister", Register.class),
            new SubscriberMethodInfo("handleSaveCreditCard", SaveCreditCard.class),
            new SubscriberMethodInfo("handleSaveTalroNoCreditCardUsingToken", SaveTalroNoCreditCardUsingToken.class),
            new SubscriberMethodInfo("handleSaveMyPosCreditCardUsingToken", SaveMyPosCreditCardUsingToken.class),
            new SubscriberMethodInfo("handleSaveProfile", SaveProfile.class),
            new SubscriberMethodInfo("handleSendPasswordEmail", SendPasswordEmail.class),
            new SubscriberMethodInfo("handleUploadPassengerImage", UploadPassengerImage.class),
            new SubscriberMethodInfo("handleValidateEmailAddress", ValidateEmailAddress.class),
            new SubscriberMethodInfo("handleGetPasswordValidationRules", GetPasswordValidationRegex.class),
            new SubscriberMethodInfo("handleValidateTelephone", ValidateTelephone.class),
            new SubscriberMethodInfo("handleGetPaymentMethods", GetPaymentMethods.class),
            new SubscriberMethodInfo("handleSetDefaultPaymentMethod", SetDefaultPaymentMethod.class),
            new SubscriberMethodInfo("handleDeletePaymentMethod", DeletePaymentMethod.class),
            new SubscriberMethodInfo("handleValidateAccount", ValidateAccount.class),
            new SubscriberMethodInfo("handleSaveAccount", SaveAccount.class),
            new SubscriberMethodInfo("handleSaveMyPosCreditCard", SaveMyPosCreditCardEvent.class),
        }));

        // This screen lists both CapSpecSuccess and CapSpecError, so it hears either outcome.
        // BookingFragment, BookingTrackingFragment and VehicleDetailsFragment also subscribe to
        // the same pair. EventBus hands one posted event to every registered subscriber of its
        // type, so one CapSpecSuccess can run four handlers when all four screens are registered.
        putIndex(new SimpleSubscriberInfo(BookingConfirmationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGoogleRouteResponse", GoogleRouteResponse.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
            new SubscriberMethodInfo("handleBookingCancellation", BookingCancelledEvent.class),
            new SubscriberMethodInfo("handleReleaseBookingResponse", ReleaseBookingResponse.class),
            new SubscriberMethodInfo("handleUserEventMessage", UserEventMessage.class),
            new SubscriberMethodInfo("checkBookingStatus", BookingStatusEvent.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsSuccess", CapSpecSuccess.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsError", CapSpecError.class),
        }));

        // Here the PaymentMethodsUpdatedEvent handler is spelled
        // handlePaymentMethodsUpdatedSuccess, while BookingFragment and others use
        // handlePaymentMethodsUpdated. Names are resolved separately for each class, so each entry
        // must follow its own class's spelling. AddingPaymentCompleteEvent and
        // SetDefaultPaymentErrorEvent reach AddPaymentFragment and AddAccountFragment as well.
        putIndex(new SimpleSubscriberInfo(AddCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleAddingPaymentComplete", AddingPaymentCompleteEvent.class),
            new SubscriberMethodInfo("handleSendSetDefaultPaymentMethodError", SetDefaultPaymentErrorEvent.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdatedSuccess", PaymentMethodsUpdatedEvent.class),
        }));

        // onBitmapLoaded here takes ProfileBitmapEvent, while BookingTrackingFragment and
        // RateBookingDialogFragment have an onBitmapLoaded that takes CarBitmapEvent. The lookup
        // uses name plus type on each class on its own, so these do not clash. A method this class
        // only inherits is not found by getDeclaredMethod.
        putIndex(new SimpleSubscriberInfo(UserProfileViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleProfileImage", ProfileImageEvent.class),
            new SubscriberMethodInfo("onBitmapLoaded", ProfileBitmapEvent.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", PassengerImageErrorEvent.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataResponse", PassengerImageResponse.class),
        }));

        // LocationPickerFragment lists the same three handlers plus InsetEvent. AddressController
        // also subscribes to AddressFoundEvent, so a posted AddressFoundEvent runs the
        // controller's handler and those of whichever of these screens are registered at the time.
        putIndex(new SimpleSubscriberInfo(AddressPinFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRequestAddress", RequestAddressEvent.class),
            new SubscriberMethodInfo("handleAddressFound", AddressFoundEvent.class),
            new SubscriberMethodInfo("handleMapMoving", MapMovingEvent.class),
        }));

        // A one-handler entry still makes registration fail if InsetFragment does not itself
        // declare handleEventInset(InsetEvent). Many classes below subscribe to InsetEvent, and
        // with posting-thread delivery their handlers run one after another on the poster's
        // thread.
        putIndex(new SimpleSubscriberInfo(InsetFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // Within this table PasswordSendResponse has no other subscriber. If this screen is not
        // registered when that event is posted, no handler listed here receives it.
        putIndex(new SimpleSubscriberInfo(ForgotPasswordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSendPassword", PasswordSendResponse.class),
        }));

        // PassengerImageErrorEvent also reaches UserProfileViewModel and DrawerFragment. Those two
        // also subscribe to PassengerImageResponse; this screen subscribes only to the error.
        putIndex(new SimpleSubscriberInfo(ProfileImageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("eventNewProfileImage", NewProfileImageEvent.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", PassengerImageErrorEvent.class),
        }));

        // SessionHandler has a method with the same name, handleValidateTelephone, but it takes
        // ValidateTelephone, while this one takes TelephoneValidation. The posted event's class,
        // not the method name, decides which handler runs. ChangeTelephoneFragment subscribes to
        // this same set of three types.
        putIndex(new SimpleSubscriberInfo(TelephoneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleCountryCodesReady", CountryCodesReadyEvent.class),
            new SubscriberMethodInfo("handleValidateTelephone", TelephoneValidation.class),
        }));

        // Several of these types are shared with other classes. ShowMapEvent also reaches
        // VehicleController.handleShowMapMarkers, MapPaddingUpdateEvent reaches MapPaddingScreen,
        // and NewLocationEvent reaches BookingTrackingFragment. PermissionActionEvent reaches
        // LocationController, CurrentLocationFragment and PermissionScreen. No thread mode is
        // given, so the thread that posts a TaxiLocationEvent is the thread that runs
        // handleTaxiLocation.
        putIndex(new SimpleSubscriberInfo(MapViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetScreenPosition", GetScreenPositionEvent.class),
            new SubscriberMethodInfo("onLocationChanged", LocationChangedEvent.class),
            new SubscriberMethodInfo("handlePermissionActionRequest", PermissionActionEvent.class),
            new SubscriberMethodInfo("handleChangeShownCarTypeMainMapResponse", ShownCarTypeChangedEvent.class),
            new SubscriberMethodInfo("handleMapPaddingUpdate", MapPaddingUpdateEvent.class),
            new SubscriberMethodInfo("handleShowMap", ShowMapEvent.class),
            new SubscriberMethodInfo("updateVisibleBounds", MapBounds.class),
            new SubscriberMethodInfo("handleGetVehicleMarkersResponse", VehicleMarkers.class),
            new SubscriberMethodInfo("handleMapConfig", MapConfigEvent.class),
            new SubscriberMethodInfo("onNewLocation", NewLocationEvent.class),
            new SubscriberMethodInfo("handleTaxiLocation", TaxiLocationEvent.class),
            new SubscriberMethodInfo("handleTrackingMarkers", TrackingMarkersEvent.class),
            new SubscriberMethodInfo("handleClearTaxiLocation", ClearTaxiLocationEvent.class),
            new SubscriberMethodInfo("handleRoute", RouteEvent.class),
        }));

        // An entry with a single handler still requires SentResetViewModel to declare a method
        // named handleEventInset with an InsetEvent parameter. Otherwise registering it throws
        // before any handler is added.
        putIndex(new SimpleSubscriberInfo(SentResetViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // Same single InsetEvent subscription as the other screens that handle only insets. This
        // screen receives every InsetEvent posted while it is registered.
        putIndex(new SimpleSubscriberInfo(LandingPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // CountryCodesReadyEvent also reaches TelephoneFragment, ChangeTelephoneFragment and
        // another card screen below. SaveCreditCard3dsEvent and SaveCreditCardErrorEvent have no
        // other subscriber in this table.
        putIndex(new SimpleSubscriberInfo(CardDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCountryCodesReady", CountryCodesReadyEvent.class),
            new SubscriberMethodInfo("handleSaveCreditCard3DS", SaveCreditCard3dsEvent.class),
            new SubscriberMethodInfo("handleSaveCreditCardError", SaveCreditCardErrorEvent.class),
        }));

        // This services-package controller subscribes to the same PermissionActionEvent as three
        // screens. One posted PermissionActionEvent reaches it together with whichever of those
        // screens are registered.
        putIndex(new SimpleSubscriberInfo(LocationController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePermissionActionRequest", PermissionActionEvent.class),
        }));

        // ThreadMode.MAIN makes EventBus run handleState on the Android main thread. If the event
        // is posted on the main thread, the handler is called directly. If a StateChangedEvent is
        // posted from a worker thread, handleState is queued to the main thread and runs later,
        // after post has returned. The other two handlers here run on the posting thread.
        putIndex(new SimpleSubscriberInfo(BookingProgressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleState", StateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleBookingCancellation", BookingCancelledEvent.class),
        }));

        // Both the success and error types of the travel program check arrive here.
        // BookingController subscribes to ValidateTravelProgramQA, and no other class in this
        // table takes these two result types.
        putIndex(new SimpleSubscriberInfo(TravelProgramQuestionsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQAResponse", TravelProgramValidationResponse.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQAError", TravelProgramValidationError.class),
        }));

        // SearchBestOfferPapp is subscribed to by LoyaltyController, BookingController,
        // PlaceBookingController and SearchBestOfferHandler, all under the name
        // handleSearchBestOfferPapp. One post runs each of them that is registered, so changing
        // one handler does not stop the others from running.
        putIndex(new SimpleSubscriberInfo(LoyaltyController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSearchBestOfferPapp", SearchBestOfferPapp.class),
            new SubscriberMethodInfo("handleCheckLoyaltyTransactionCache", CheckLoyaltyTransactionCache.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardTransactions", GetLoyaltyCardTransactionsFromDate.class),
        }));

        // Register3dsEvent has no other subscriber in this table. The error type here is shared
        // with one payment screen further down, so both react to one posted error when both are
        // registered.
        putIndex(new SimpleSubscriberInfo(JudoAddCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCountryCodesReady", CountryCodesReadyEvent.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoError", JudoSaveCardErrorEvent.class),
            new SubscriberMethodInfo("handleRegister3dSecureRequired", Register3dsEvent.class),
        }));

        // AddressConfirmEvent, AddressConfirmedEvent and FavouriteAddressConfirmEvent are separate
        // types in this table. Subscribing to one does not list a handler for the others.
        // BookingController and PickupAddressStore take AddressConfirmedEvent instead.
        putIndex(new SimpleSubscriberInfo(AddressSelection.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAddressConfirm", AddressConfirmEvent.class),
        }));

        // CheckRouteCache and GetGoogleRoute are also subscribed to by VehicleController and
        // BookingManager, each with the same method names. When all three are registered, one
        // posted GetGoogleRoute runs three handlers in turn on the posting thread.
        putIndex(new SimpleSubscriberInfo(BookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetBookingIsLocal", GetBookingIsLocal.class),
            new SubscriberMethodInfo("handleCheckCacheSearchBestOfferPapp", CheckSearchBestOfferPappCache.class),
            new SubscriberMethodInfo("handleSearchBestOfferPapp", SearchBestOfferPapp.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
            new SubscriberMethodInfo("handleCheckRouteCache", CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", GetGoogleRoute.class),
            new SubscriberMethodInfo("handleGetTravelPrograms", GetTravelPrograms.class),
            new SubscriberMethodInfo("handleValidateTravelProgramQA", ValidateTravelProgramQA.class),
            new SubscriberMethodInfo("handleGetAirlines", GetAirlines.class),
            new SubscriberMethodInfo("handleGetFlightsByAirportAndAirline", GetFlightsByAirportAndAirline.class),
            new SubscriberMethodInfo("handleAddressConfirmed", AddressConfirmedEvent.class),
        }));

        // SaveFavouriteResponse reaches this screen, EditFavouriteViewModel (as
        // handleSaveFavourite), AddAddressFragment and SaveFavouriteFragment. Each of those that
        // is registered reacts to the same response.
        putIndex(new SimpleSubscriberInfo(AddFavouriteNameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSaveFavouriteResponse", SaveFavouriteResponse.class),
        }));

        // This pair of payment types is shared with AddCardFragment and AddAccountFragment. A
        // posted SetDefaultPaymentErrorEvent reaches every one of these screens that is
        // registered, not only the one that started the action.
        putIndex(new SimpleSubscriberInfo(AddPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleAddingPaymentComplete", AddingPaymentCompleteEvent.class),
            new SubscriberMethodInfo("handleSendSetDefaultPaymentMethodError", SetDefaultPaymentErrorEvent.class),
        }));

        // Two different bitmap event types arrive here, each through its own handler.
        // ProfileImageEvent, PassengerImageResponse and PassengerImageErrorEvent are shared with
        // UserProfileViewModel. SaveProfileResponseEvent is shared with the profile-editing view
        // models below.
        putIndex(new SimpleSubscriberInfo(DrawerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProfileBitmapLoaded", ProfileBitmapEvent.class),
            new SubscriberMethodInfo("onBackgroundBitmapLoaded", BackgroundBitmapEvent.class),
            new SubscriberMethodInfo("handleShowDrawer", ShowDrawerEvent.class),
            new SubscriberMethodInfo("handleProfileImage", ProfileImageEvent.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", SaveProfileResponseEvent.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataResponse", PassengerImageResponse.class),
            new SubscriberMethodInfo("handleSendPassengerImageDataError", PassengerImageErrorEvent.class),
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // VehicleController's handler for MapMovingEvent is named handleMapMove.
        // AddressPinFragment, BookingFragment, CurrentLocationFragment, BookingTrackingFragment
        // and LocationPickerFragment subscribe to the same type as handleMapMoving.
        // MeetingPointFragment subscribes to MeetingMapMovingEvent instead.
        putIndex(new SimpleSubscriberInfo(VehicleController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckRouteCache", CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", GetGoogleRoute.class),
            new SubscriberMethodInfo("handleCheckVehicleMarkersCache", CheckVehicleMarkersCache.class),
            new SubscriberMethodInfo("handleGetVehicleMarkers", GetVehicleMarkers.class),
            new SubscriberMethodInfo("handleMapMove", MapMovingEvent.class),
            new SubscriberMethodInfo("handleShowMapMarkers", ShowMapEvent.class),
            new SubscriberMethodInfo("handleCheckCapVehicleSpecificationCache", CheckCapVehicleSpecificationsCache.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecifications", GetCapVehicleSpecifications.class),
        }));

        // RegisterResponse has no other subscriber in this table. SessionHandler is the class that
        // subscribes to the Register type.
        putIndex(new SimpleSubscriberInfo(RegisterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleRegisterResponse", RegisterResponse.class),
        }));

        // This screen subscribes only to InsetEvent, so no other event type posted on the bus
        // reaches it through this index.
        putIndex(new SimpleSubscriberInfo(InfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // DeleteFavouriteResponse also reaches FavouritesListFragment, where it is handled by a
        // method named handleGetFavouritesRequest. SaveFavouriteResponse is shared with three
        // screens.
        putIndex(new SimpleSubscriberInfo(EditFavouriteViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleDeleteFavourite", DeleteFavouriteResponse.class),
            new SubscriberMethodInfo("handleSaveFavourite", SaveFavouriteResponse.class),
        }));

        // The same name is listed twice with different types, so the class needs two overloads:
        // handleGetFavouritesRequest(GetFavouritesRequest) and
        // handleGetFavouritesRequest(DeleteFavouriteResponse). A DeleteFavouriteResponse resolves
        // to the second overload. If either overload is removed, the whole class fails to
        // register.
        putIndex(new SimpleSubscriberInfo(FavouritesListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetFavouritesRequest", GetFavouritesRequest.class),
            new SubscriberMethodInfo("handleGetFavouritesRequest", DeleteFavouriteResponse.class),
        }));

        // NonPurseAccountValidationError has no other subscriber in this table. The two payment
        // types that follow are shared with AddCardFragment and AddPaymentFragment.
        putIndex(new SimpleSubscriberInfo(AddAccountFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleValidateNonPurseBookingAccountError", NonPurseAccountValidationError.class),
            new SubscriberMethodInfo("handleAddingPaymentComplete", AddingPaymentCompleteEvent.class),
            new SubscriberMethodInfo("handleSendSetDefaultPaymentMethodError", SetDefaultPaymentErrorEvent.class),
        }));

        // PasswordValidation goes to a method simply named handleEvent, and ChangePasswordFragment
        // uses that same name and type. EmailValidation is shared with ChangeEmailViewModel.
        putIndex(new SimpleSubscriberInfo(SignUpCredentialsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleValidateEmail", EmailValidation.class),
            new SubscriberMethodInfo("handleEvent", PasswordValidation.class),
        }));

        // EVENT_LOGIN_RESPONSE comes from a different package than most event types here. This
        // screen is its only subscriber in the table.
        putIndex(new SimpleSubscriberInfo(LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleLoginEvent", EVENT_LOGIN_RESPONSE.class),
        }));

        // SaveProfileResponseEvent reaches DrawerFragment, this view model,
        // ChangeTelephoneFragment, ChangeFirstNameViewModel and ChangeLastNameViewModel.
        // SaveProfileErrorEvent reaches the last four. Each one that is registered reacts to a
        // save result, whichever screen asked for it.
        putIndex(new SimpleSubscriberInfo(ChangeEmailViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", SaveProfileResponseEvent.class),
            new SubscriberMethodInfo("handleSaveProfileError", SaveProfileErrorEvent.class),
            new SubscriberMethodInfo("handleValidateEmail", EmailValidation.class),
        }));

        // This screen subscribes only to InsetEvent, so the travel program results above are not
        // delivered here through this index.
        putIndex(new SimpleSubscriberInfo(TravelProgramFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // This screen subscribes only to InsetEvent. Any other event it needs would require a new
        // SubscriberMethodInfo and a matching declared method.
        putIndex(new SimpleSubscriberInfo(DetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // handleBookingListResponse is listed for both BookingListEvent and
        // BookingListLoadedEvent, so the class needs two overloads with those parameter types.
        // BookingListUpdatedEvent also reaches CurrentLocationFragment, and BookingCancelledEvent
        // also reaches BookingConfirmationFragment, BookingProgressFragment and
        // BookingTrackingFragment.
        putIndex(new SimpleSubscriberInfo(BookingListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleUserEventMessage", UserEventMessage.class),
            new SubscriberMethodInfo("handleBookingListResponse", BookingListEvent.class),
            new SubscriberMethodInfo("handleBookingListResponse", BookingListLoadedEvent.class),
            new SubscriberMethodInfo("handleBookingListUpdated", BookingListUpdatedEvent.class),
            new SubscriberMethodInfo("handleBookingCancellation", BookingCancelledEvent.class),
        }));

        // EVENT_SCREEN_POSITION here and GetScreenPositionEvent on MapViewFragment are separate
        // types. BookingUpdateEvent and BitmapLoadedEvent are shared with VehicleDetailsFragment.
        // LoyaltyTransactions is shared with ApplyRewardFragment and RewardsFragment.
        putIndex(new SimpleSubscriberInfo(BookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleBookingUpdate", BookingUpdateEvent.class),
            new SubscriberMethodInfo("handleScreenPosition", EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handleMapMoving", MapMovingEvent.class),
            new SubscriberMethodInfo("handleBitmapLoaded", BitmapLoadedEvent.class),
            new SubscriberMethodInfo("handlePickupAddressSelected", PickupAddressEvent.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardTransactions", LoyaltyTransactions.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsSuccess", CapSpecSuccess.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsError", CapSpecError.class),
        }));

        // This view model subscribes only to InsetEvent and runs on the posting thread like the
        // other handlers for that type.
        putIndex(new SimpleSubscriberInfo(AboutViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // SubscriberExceptionEvent is EventBus's own type. The bus posts it when a subscriber
        // method throws and sending such events is enabled, which is the default. If this handler
        // itself throws while handling one, the bus logs the failure instead of posting another
        // SubscriberExceptionEvent, so the two cannot loop.
        putIndex(new SimpleSubscriberInfo(ApplicationInstance.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSubscriptionException", SubscriberExceptionEvent.class),
        }));

        // AddViaFragment and AddAddressFragment use the same method names for the four
        // address-result types. CurrentLocationFragment takes AutocompleteAvailableEvent under the
        // shorter name handleAutocompleteAvailable. AddressSetEvent also reaches AddViaFragment
        // and CurrentLocationFragment.
        putIndex(new SimpleSubscriberInfo(AddressSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", AddressQueryEvent.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", AutocompleteAvailableEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", RecentAddressesForLocationEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", RecentAddressesEvent.class),
            new SubscriberMethodInfo("handleAddressSet", AddressSetEvent.class),
        }));

        // GetAppEventsForUser has this class as its only subscriber in the table. It is the single
        // event type that EventDispatcher registers for.
        putIndex(new SimpleSubscriberInfo(EventDispatcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetAppEventsForUser", GetAppEventsForUser.class),
        }));

        // This screen subscribes only to InsetEvent. It is delivered on the posting thread with
        // priority zero, like the other two-argument entries.
        putIndex(new SimpleSubscriberInfo(WelcomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // PaymentMethodsUpdatedEvent has many subscribers in this table, including
        // BookingController and several screens. When this dialog is registered, one posted update
        // runs its handler alongside all the others.
        putIndex(new SimpleSubscriberInfo(CancelBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
        }));

        // All four types here come from the feed package, and none of them has another subscriber
        // in this table.
        putIndex(new SimpleSubscriberInfo(SettingsManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGetAppPreferences", AppPreferences.class),
            new SubscriberMethodInfo("handleSendIsAppV4EnabledInRegistration", IsPremiumAppV4EnabledInRegistration.class),
            new SubscriberMethodInfo("handleForceUpdateRequired", CheckForceUpdate.class),
            new SubscriberMethodInfo("handleGetBlobPreference", GetBlobPreference.class),
        }));

        // This screen uses the handlePaymentMethodsUpdatedSuccess spelling, like AddCardFragment,
        // rather than handlePaymentMethodsUpdated. It shares its save-card error type with the
        // card screen above.
        putIndex(new SimpleSubscriberInfo(JudoPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSaveCreditCardJudoError", JudoSaveCardErrorEvent.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdatedSuccess", PaymentMethodsUpdatedEvent.class),
        }));

        // ValidationCodeResponse and ValidationCodeError also reach ValidationCodeScreen, so both
        // screens react when both are registered. The two email result types have no other
        // subscriber in this table.
        putIndex(new SimpleSubscriberInfo(ValidationCodeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailResponse", EmailValidationCodeResponse.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeForEmailError", EmailValidationCodeError.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeResponse", ValidationCodeResponse.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeError", ValidationCodeError.class),
        }));

        // RatingResponse has no other subscriber here. BookingManager subscribes to RateJourney.
        putIndex(new SimpleSubscriberInfo(RatingBookingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleRatingResponse", RatingResponse.class),
        }));

        // handleGetFavouriteAddressesResponse takes GetFavouritesRequest, the same type
        // FavouritesListFragment handles as handleGetFavouritesRequest. FooterEvent has no other
        // subscriber here. PermissionActionEvent is shared with MapViewFragment,
        // LocationController and PermissionScreen.
        putIndex(new SimpleSubscriberInfo(CurrentLocationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingListUpdated", BookingListUpdatedEvent.class),
            new SubscriberMethodInfo("handleMapMoving", MapMovingEvent.class),
            new SubscriberMethodInfo("handleAddressSet", AddressSetEvent.class),
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", AddressQueryEvent.class),
            new SubscriberMethodInfo("handleAutocompleteAvailable", AutocompleteAvailableEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", RecentAddressesForLocationEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", RecentAddressesEvent.class),
            new SubscriberMethodInfo("handleGetFavouriteAddressesResponse", GetFavouritesRequest.class),
            new SubscriberMethodInfo("handlePermissionActionRequest", PermissionActionEvent.class),
            new SubscriberMethodInfo("handleShowFooter", FooterEvent.class),
        }));

        // Showing runs on the main thread, while hiding runs on the posting thread. If a worker
        // thread posts ShowDialogEvent and then HideDialogEvent, handleUIHideDialog runs right
        // away on that worker. handleUIShowDialog is still queued for the main thread, so the hide
        // can run before the show.
        putIndex(new SimpleSubscriberInfo(CustomMessageDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleUIShowDialog", ShowDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleUIHideDialog", HideDialogEvent.class),
        }));

        // These are the same handler names and types as AddressSearchFragment. Each posted address
        // result reaches both screens when both are registered.
        putIndex(new SimpleSubscriberInfo(AddViaFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", AddressQueryEvent.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", AutocompleteAvailableEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", RecentAddressesForLocationEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", RecentAddressesEvent.class),
            new SubscriberMethodInfo("handleAddressSet", AddressSetEvent.class),
        }));

        // This screen's method is handleEventPermissionActionRequest, unlike the
        // handlePermissionActionRequest used by the other three subscribers. The name must match
        // this class's own declaration.
        putIndex(new SimpleSubscriberInfo(PermissionScreen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventPermissionActionRequest", PermissionActionEvent.class),
        }));

        // OfferEvent has no other subscriber in this table. The loyalty success and error pair is
        // shared with RewardsFragment, and the success type also reaches BookingFragment.
        putIndex(new SimpleSubscriberInfo(ApplyRewardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleOfferEvent", OfferEvent.class),
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardFromTransactionsSuccess", LoyaltyTransactions.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardFromTransactionsError", EventGetLoyaltyCardError.class),
        }));

        // Most entries here take feed-package types. AddressFoundEvent is the exception, and it is
        // shared with AddressPinFragment and LocationPickerFragment.
        putIndex(new SimpleSubscriberInfo(AddressController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAutocompleteLookup", AutocompleteLookup.class),
            new SubscriberMethodInfo("handleGetAddressByQuery", GetAddressByQuery.class),
            new SubscriberMethodInfo("handleGetRecentAddresses", GetRecentAddresses.class),
            new SubscriberMethodInfo("handleGetRecentAddressesForLocation", GetRecentAddressesForLocation.class),
            new SubscriberMethodInfo("handleGetReverseGeocode", GetReverseGeocode.class),
            new SubscriberMethodInfo("handleGooglePlaceLookup", GooglePlaceLookup.class),
            new SubscriberMethodInfo("handleGetFavouriteAddresses", GetFavouriteAddresses.class),
            new SubscriberMethodInfo("handleDeleteFavourite", DeleteFavourite.class),
            new SubscriberMethodInfo("handleSaveFavourite", SaveFavourite.class),
            new SubscriberMethodInfo("handleAddressFound", AddressFoundEvent.class),
        }));

        // Country codes, telephone validation and the profile-save results all arrive here. Each
        // of these types also has subscribers among the signup and profile screens.
        putIndex(new SimpleSubscriberInfo(ChangeTelephoneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleCountryCodesReady", CountryCodesReadyEvent.class),
            new SubscriberMethodInfo("handleValidateTelephone", TelephoneValidation.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", SaveProfileResponseEvent.class),
            new SubscriberMethodInfo("handleSaveProfileError", SaveProfileErrorEvent.class),
        }));

        // The method names here match those of ApplyRewardFragment. A loyalty result therefore
        // reaches both screens when both are registered.
        putIndex(new SimpleSubscriberInfo(RewardsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardFromTransactionsSuccess", LoyaltyTransactions.class),
            new SubscriberMethodInfo("handleGetLoyaltyCardFromTransactionsError", EventGetLoyaltyCardError.class),
        }));

        // handleAddressConfirm here takes FavouriteAddressConfirmEvent, while AddressSelection's
        // method of the same name takes AddressConfirmEvent. The four address-result handlers
        // match AddressSearchFragment's names.
        putIndex(new SimpleSubscriberInfo(AddAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleAddressConfirm", FavouriteAddressConfirmEvent.class),
            new SubscriberMethodInfo("handleSaveFavouriteResponse", SaveFavouriteResponse.class),
            new SubscriberMethodInfo("handleGetAddressByQueryResponse", AddressQueryEvent.class),
            new SubscriberMethodInfo("handleAutocompleteAddressAvailable", AutocompleteAvailableEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesForLocationAvailable", RecentAddressesForLocationEvent.class),
            new SubscriberMethodInfo("handleRecentAddressesAvailable", RecentAddressesEvent.class),
        }));

        // handleBooking is listed for BookingStatusEvent and BookingPlacedEvent, so the activity
        // needs two overloads. PlaceBookingController lists checkBookingStatus for the same two
        // types. None of these entries sets ThreadMode.MAIN, so they run on the posting thread
        // even though this is an activity.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleUIStateResponse", UiStateEvent.class),
            new SubscriberMethodInfo("onLoadFinished", LoadFinishedEvent.class),
            new SubscriberMethodInfo("handleMapReady", MapReadyEvent.class),
            new SubscriberMethodInfo("handleCurrentLocationReady", CurrentLocationReadyEvent.class),
            new SubscriberMethodInfo("handleShowNavigationFab", NavigationFabEvent.class),
            new SubscriberMethodInfo("checkConnectivity", ConnectivityEvent.class),
            new SubscriberMethodInfo("handleBooking", BookingStatusEvent.class),
            new SubscriberMethodInfo("handleBooking", BookingPlacedEvent.class),
            new SubscriberMethodInfo("handleProgressSpinner", EVENT_PROGRESS_VIEW.class),
            new SubscriberMethodInfo("handleShowToast", ShowToastEvent.class),
            new SubscriberMethodInfo("handleHideToast", HideToastEvent.class),
            new SubscriberMethodInfo("handleActionBarTitleChange", EVENT_SET_ACTION_BAR_TITLE.class),
        }));

        // This screen subscribes only to InsetEvent, and a missing handleEventInset declaration
        // would make registration throw.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // SnappedRoute, CarDetailsEvent, CarLocationEvent, BookingRouteEvent and MoveTaxiEvent
        // have no other subscriber in this table. GoogleRouteResponse is shared with
        // BookingConfirmationFragment, and onBitmapLoaded takes CarBitmapEvent here.
        putIndex(new SimpleSubscriberInfo(BookingTrackingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleMapMoving", MapMovingEvent.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
            new SubscriberMethodInfo("handleUserEventMessage", UserEventMessage.class),
            new SubscriberMethodInfo("checkBookingStatus", BookingStatusEvent.class),
            new SubscriberMethodInfo("onBitmapLoaded", CarBitmapEvent.class),
            new SubscriberMethodInfo("handleGetCarDetails", CarDetailsEvent.class),
            new SubscriberMethodInfo("handleGetCarLocation", CarLocationEvent.class),
            new SubscriberMethodInfo("onNewLocation", NewLocationEvent.class),
            new SubscriberMethodInfo("onBookingRouteEvent", BookingRouteEvent.class),
            new SubscriberMethodInfo("handleSnapToRoad", SnappedRoute.class),
            new SubscriberMethodInfo("handleGoogleRouteResponse", GoogleRouteResponse.class),
            new SubscriberMethodInfo("handleBookingCancellation", BookingCancelledEvent.class),
            new SubscriberMethodInfo("moveTaxi", MoveTaxiEvent.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsSuccess", CapSpecSuccess.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsError", CapSpecError.class),
        }));

        // MapPaddingUpdateEvent is shared with MapViewFragment. Both handlers run, one after the
        // other on the posting thread, when both classes are registered.
        putIndex(new SimpleSubscriberInfo(MapPaddingScreen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMapPaddingUpdate", MapPaddingUpdateEvent.class),
        }));

        // The payment-update and default-payment-error types are each shared with several other
        // payment screens listed above.
        putIndex(new SimpleSubscriberInfo(SelectPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handlePaymentMethodsUpdated", PaymentMethodsUpdatedEvent.class),
            new SubscriberMethodInfo("handleSendSetDefaultPaymentMethodError", SetDefaultPaymentErrorEvent.class),
        }));

        // This view model subscribes only to InsetEvent. The search result type it might sit
        // beside is subscribed to by PromotionViewModel instead.
        putIndex(new SimpleSubscriberInfo(PromoChoiceViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // The error and response entries take different types, so their order in this array does
        // not change which method runs for a given event.
        putIndex(new SimpleSubscriberInfo(ChangeFirstNameViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSaveProfileError", SaveProfileErrorEvent.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", SaveProfileResponseEvent.class),
        }));

        // handleEvent(PasswordValidation) matches SignUpCredentialsFragment's entry.
        // ChangePasswordResponse and ChangePasswordError have no other subscriber here.
        putIndex(new SimpleSubscriberInfo(ChangePasswordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleChangePasswordResponse", ChangePasswordResponse.class),
            new SubscriberMethodInfo("handleChangePasswordError", ChangePasswordError.class),
            new SubscriberMethodInfo("handleEvent", PasswordValidation.class),
        }));

        // CarBitmapEvent is shared with BookingTrackingFragment under the same method name,
        // onBitmapLoaded.
        putIndex(new SimpleSubscriberInfo(RateBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBitmapLoaded", CarBitmapEvent.class),
        }));

        // This screen subscribes only to InsetEvent. It is delivered with the default
        // posting-thread mode.
        putIndex(new SimpleSubscriberInfo(StaticPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // This mirrors the ChangeFirstNameViewModel entry. A single posted profile-save result
        // reaches both view models when both are registered.
        putIndex(new SimpleSubscriberInfo(ChangeLastNameViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSaveProfileError", SaveProfileErrorEvent.class),
            new SubscriberMethodInfo("handleSaveProfileResponse", SaveProfileResponseEvent.class),
        }));

        // handleMapMoving here takes MeetingMapMovingEvent, not the MapMovingEvent used by other
        // screens with that method name. MapMarkerClickEvent has no other subscriber in the table.
        putIndex(new SimpleSubscriberInfo(MeetingPointFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleMapMarkerClick", MapMarkerClickEvent.class),
            new SubscriberMethodInfo("handleMapMoving", MeetingMapMovingEvent.class),
        }));

        // SaveFavouriteResponse reaches this screen alongside AddFavouriteNameFragment,
        // EditFavouriteViewModel and AddAddressFragment.
        putIndex(new SimpleSubscriberInfo(SaveFavouriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleSaveFavouriteResponse", SaveFavouriteResponse.class),
        }));

        // The handler named handleBookingCanceled takes AppCancelBooking. It is a different type
        // from the BookingCancelledEvent that several screens subscribe to. CheckRouteCache and
        // GetGoogleRoute are shared with BookingController and VehicleController.
        putIndex(new SimpleSubscriberInfo(BookingManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingCanceled", AppCancelBooking.class),
            new SubscriberMethodInfo("handleGetAppBookingById", GetAppBookingById.class),
            new SubscriberMethodInfo("handleGetAppBookingListForUser", GetAppBookingListForUser.class),
            new SubscriberMethodInfo("handleGetBookingRoute", GetBookingRoute.class),
            new SubscriberMethodInfo("handleGetRouteSnapToRoad", GetRouteSnapToRoad.class),
            new SubscriberMethodInfo("handleGetCarDetails", GetCarDetails.class),
            new SubscriberMethodInfo("handleGetCarLocation", GetCarLocation.class),
            new SubscriberMethodInfo("handleCheckRouteCache", CheckRouteCache.class),
            new SubscriberMethodInfo("handleGetGoogleRoute", GetGoogleRoute.class),
            new SubscriberMethodInfo("handleGetPointSnapToRoad", GetPointSnapToRoad.class),
            new SubscriberMethodInfo("handleRateJourney", RateJourney.class),
            new SubscriberMethodInfo("handleReleaseBooking", ReleaseBooking.class),
        }));

        // These result types are shared with ValidationCodeFragment. The email-specific results
        // are not listed here, so they do not reach this screen.
        putIndex(new SimpleSubscriberInfo(ValidationCodeScreen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeResponse", ValidationCodeResponse.class),
            new SubscriberMethodInfo("handleConfirmValidationCodeError", ValidationCodeError.class),
        }));

        // checkBookingStatus is listed for two types, so two overloads are required.
        // BookingStatusEvent also reaches BookingConfirmationFragment, MainActivity and
        // BookingTrackingFragment. UserEventMessage also reaches BookingConfirmationFragment,
        // BookingListFragment and BookingTrackingFragment.
        putIndex(new SimpleSubscriberInfo(PlaceBookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckTransactionStatus", CheckTransactionStatus.class),
            new SubscriberMethodInfo("handleSearchBestOfferPapp", SearchBestOfferPapp.class),
            new SubscriberMethodInfo("handleAppConfirmOffer", AppConfirmOffer.class),
            new SubscriberMethodInfo("checkBookingStatus", BookingStatusEvent.class),
            new SubscriberMethodInfo("checkBookingStatus", BookingPlacedEvent.class),
            new SubscriberMethodInfo("handleUserEventMessage", UserEventMessage.class),
        }));

        // This view model subscribes only to InsetEvent. It still needs its own declared
        // handleEventInset(InsetEvent).
        putIndex(new SimpleSubscriberInfo(DriverNoteViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // This class is the fourth subscriber to SearchBestOfferPapp, each listed under the same
        // method name.
        putIndex(new SimpleSubscriberInfo(SearchBestOfferHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSearchBestOfferPapp", SearchBestOfferPapp.class),
        }));

        // handleAddressSet here takes AddressConfirmedEvent. The handleAddressSet methods on the
        // address screens take AddressSetEvent, so only the parameter type tells them apart.
        putIndex(new SimpleSubscriberInfo(PickupAddressStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAddressSet", AddressConfirmedEvent.class),
        }));

        // FlightsResponse and AirlinesResponse have no other subscriber in this table.
        // BookingController subscribes to GetAirlines and GetFlightsByAirportAndAirline.
        putIndex(new SimpleSubscriberInfo(SelectFlightPickupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleGetFlightsByAirportAndAirlineResponse", FlightsResponse.class),
            new SubscriberMethodInfo("handleGetFlightAirlinesResponse", AirlinesResponse.class),
        }));

        // This is AddressPinFragment's handler set plus InsetEvent. Both screens get the same map
        // and address events when registered.
        putIndex(new SimpleSubscriberInfo(LocationPickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
            new SubscriberMethodInfo("handleRequestAddress", RequestAddressEvent.class),
            new SubscriberMethodInfo("handleAddressFound", AddressFoundEvent.class),
            new SubscriberMethodInfo("handleMapMoving", MapMovingEvent.class),
        }));

        // The CapSpecSuccess handler is named handleGetCapVehicleSpecifications here.
        // VehicleController has a method with the same name that takes
        // GetCapVehicleSpecifications; the lookup is per class and per type, so the two stay
        // distinct.
        putIndex(new SimpleSubscriberInfo(VehicleDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBookingUpdate", BookingUpdateEvent.class),
            new SubscriberMethodInfo("handleBitmapLoaded", BitmapLoadedEvent.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecifications", CapSpecSuccess.class),
            new SubscriberMethodInfo("handleGetCapVehicleSpecificationsError", CapSpecError.class),
        }));

        // SearchBestOfferResponse has no other subscriber in this table. The search types it might
        // pair with are handled by four controller-side classes.
        putIndex(new SimpleSubscriberInfo(PromotionViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSearchBestOfferResponse", SearchBestOfferResponse.class),
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

        // This view model subscribes only to InsetEvent, delivered on the posting thread.
        putIndex(new SimpleSubscriberInfo(AppNotEnabledViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", InsetEvent.class),
        }));

    }

    /**
     * Takes the key from the info itself, so a caller cannot file an entry under a different
     * class. A null argument throws when getSubscriberClass is called, and a class already present
     * is overwritten.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with the class of the object being registered. As it walks up the class
     * hierarchy it may call it again for each superclass. A null result for a class makes the bus
     * fall back to reflective scanning for that class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact HashMap lookup on the Class key, so an anonymous subclass or any other subclass of
        // a listed type is not found under its parent's entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the lookup result unchanged. A class with no putIndex entry gets
        // null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
