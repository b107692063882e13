package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.VehicleTabLayout;
import com.ralvirex.premiumapp3.ui.controls.ViewPager;
import com.zcars.oldham.R;

public final class VehicleSheetBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ArchView arch;

    @NonNull
    public final LinearLayout bookingInfoBar;

    @NonNull
    public final RelativeLayout bookingScreenFooter;

    @NonNull
    public final AppCompatImageView bookingScreenGooglePayIcon;

    @NonNull
    public final LinearLayout bookingScreenLoyaltyContainer;

    @NonNull
    public final IconicsTextView bookingScreenLoyaltyIcon;

    @NonNull
    public final TextView bookingScreenLoyaltyTxt;

    @NonNull
    public final IconicsTextView bookingScreenPaymentIcon;

    @NonNull
    public final RelativeLayout bookingScreenTopFrame;

    @NonNull
    public final MaterialCardView bottomSheetBackground;

    @NonNull
    public final ViewPager carSlider;

    @NonNull
    public final VehicleTabLayout carSliderTabs;

    @NonNull
    public final IconicsTextView datetimeIcon;

    @NonNull
    public final LinearLayout datetimeLayout;

    @NonNull
    public final TextView datetimeText;

    @NonNull
    public final EtaViewBinding destinationMarkerAddress;

    @NonNull
    public final RelativeLayout markerLayout;

    @NonNull
    public final FloatingButton myLocation;

    @NonNull
    public final IconicsButton myLocationIcon;

    @NonNull
    public final IconicsTextView noteIcon;

    @NonNull
    public final LinearLayout noteLayout;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final LinearLayout paymentLayout;

    @NonNull
    public final LinearLayout paymentMethodRequired;

    @NonNull
    public final AppCompatButton paymentMethodRequiredButton;

    @NonNull
    public final TextView paymentMethodRequiredMessage;

    @NonNull
    public final TextView paymentMethodRequiredTitle;

    @NonNull
    public final TextView paymentText;

    @NonNull
    public final EtaViewBinding pickupMarkerAddress;

    @NonNull
    public final MaterialCardView placeBookingLayoutConfirm;

    @NonNull
    public final TextView placeBookingTxt;

    public VehicleSheetBinding(@NonNull final RelativeLayout rootView, @NonNull final ArchView arch, @NonNull final LinearLayout bookingInfoBar, @NonNull final RelativeLayout bookingScreenFooter, @NonNull final AppCompatImageView bookingScreenGooglePayIcon, @NonNull final LinearLayout bookingScreenLoyaltyContainer, @NonNull final IconicsTextView bookingScreenLoyaltyIcon, @NonNull final TextView bookingScreenLoyaltyTxt, @NonNull final IconicsTextView bookingScreenPaymentIcon, @NonNull final RelativeLayout bookingScreenTopFrame, @NonNull final MaterialCardView bottomSheetBackground, @NonNull final ViewPager carSlider, @NonNull final VehicleTabLayout carSliderTabs, @NonNull final IconicsTextView datetimeIcon, @NonNull final LinearLayout datetimeLayout, @NonNull final TextView datetimeText, @NonNull final EtaViewBinding destinationMarkerAddress, @NonNull final RelativeLayout markerLayout, @NonNull final FloatingButton myLocation, @NonNull final IconicsButton myLocationIcon, @NonNull final IconicsTextView noteIcon, @NonNull final LinearLayout noteLayout, @NonNull final TextView noteText, @NonNull final LinearLayout paymentLayout, @NonNull final LinearLayout paymentMethodRequired, @NonNull final AppCompatButton paymentMethodRequiredButton, @NonNull final TextView paymentMethodRequiredMessage, @NonNull final TextView paymentMethodRequiredTitle, @NonNull final TextView paymentText, @NonNull final EtaViewBinding pickupMarkerAddress, @NonNull final MaterialCardView placeBookingLayoutConfirm, @NonNull final TextView placeBookingTxt) {
        this.root = rootView;
        this.arch = arch;
        this.bookingInfoBar = bookingInfoBar;
        this.bookingScreenFooter = bookingScreenFooter;
        this.bookingScreenGooglePayIcon = bookingScreenGooglePayIcon;
        this.bookingScreenLoyaltyContainer = bookingScreenLoyaltyContainer;
        this.bookingScreenLoyaltyIcon = bookingScreenLoyaltyIcon;
        this.bookingScreenLoyaltyTxt = bookingScreenLoyaltyTxt;
        this.bookingScreenPaymentIcon = bookingScreenPaymentIcon;
        this.bookingScreenTopFrame = bookingScreenTopFrame;
        this.bottomSheetBackground = bottomSheetBackground;
        this.carSlider = carSlider;
        this.carSliderTabs = carSliderTabs;
        this.datetimeIcon = datetimeIcon;
        this.datetimeLayout = datetimeLayout;
        this.datetimeText = datetimeText;
        this.destinationMarkerAddress = destinationMarkerAddress;
        this.markerLayout = markerLayout;
        this.myLocation = myLocation;
        this.myLocationIcon = myLocationIcon;
        this.noteIcon = noteIcon;
        this.noteLayout = noteLayout;
        this.noteText = noteText;
        this.paymentLayout = paymentLayout;
        this.paymentMethodRequired = paymentMethodRequired;
        this.paymentMethodRequiredButton = paymentMethodRequiredButton;
        this.paymentMethodRequiredMessage = paymentMethodRequiredMessage;
        this.paymentMethodRequiredTitle = paymentMethodRequiredTitle;
        this.paymentText = paymentText;
        this.pickupMarkerAddress = pickupMarkerAddress;
        this.placeBookingLayoutConfirm = placeBookingLayoutConfirm;
        this.placeBookingTxt = placeBookingTxt;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static VehicleSheetBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.booking_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleSheetBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.arch, R.id.bookingInfoBar, R.id.bookingScreenFooter, R.id.bookingScreenGooglePayIcon, R.id.bookingScreenLoyaltyContainer, R.id.bookingScreenLoyaltyIcon, R.id.bookingScreenLoyaltyTxt, R.id.bookingScreenPaymentIcon, R.id.bookingScreenTopFrame, R.id.bottomSheetBackground, R.id.carSlider, R.id.carSliderTabs, R.id.datetimeIcon, R.id.datetimeLayout, R.id.datetimeText, R.id.destinationMarkerAddress, R.id.markerLayout, R.id.myLocation, R.id.myLocationIcon, R.id.noteIcon, R.id.noteLayout, R.id.noteText, R.id.paymentLayout, R.id.paymentMethodRequired, R.id.paymentMethodRequiredButton, R.id.paymentMethodRequiredMessage, R.id.paymentMethodRequiredTitle, R.id.paymentText, R.id.pickupMarkerAddress, R.id.placeBookingLayoutConfirm, R.id.placeBookingTxt};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new VehicleSheetBinding((RelativeLayout) rootView, (ArchView) views[0], (LinearLayout) views[1], (RelativeLayout) views[2], (AppCompatImageView) views[3], (LinearLayout) views[4], (IconicsTextView) views[5], (TextView) views[6], (IconicsTextView) views[7], (RelativeLayout) views[8], (MaterialCardView) views[9], (ViewPager) views[10], (VehicleTabLayout) views[11], (IconicsTextView) views[12], (LinearLayout) views[13], (TextView) views[14], EtaViewBinding.bind(views[15]), (RelativeLayout) views[16], (FloatingButton) views[17], (IconicsButton) views[18], (IconicsTextView) views[19], (LinearLayout) views[20], (TextView) views[21], (LinearLayout) views[22], (LinearLayout) views[23], (AppCompatButton) views[24], (TextView) views[25], (TextView) views[26], (TextView) views[27], EtaViewBinding.bind(views[28]), (MaterialCardView) views[29], (TextView) views[30]);
    }
}
