package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.zcars.oldham.R;

public final class VehicleDetailsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView carImage;

    @NonNull
    public final SkeletonLoadingView carImageLoader;

    @NonNull
    public final TextView carTypeText;

    @NonNull
    public final SkeletonLoadingView carTypeTextLoader;

    @NonNull
    public final IconicsTextView luggageIcon;

    @NonNull
    public final LinearLayout luggageLayout;

    @NonNull
    public final TextView luggageText;

    @NonNull
    public final TextView luggageValue;

    @NonNull
    public final TextView originalQuoteText;

    @NonNull
    public final MaterialCardView passengerCard;

    @NonNull
    public final IconicsTextView passengerIcon;

    @NonNull
    public final LinearLayout passengerLayout;

    @NonNull
    public final TextView passengerText;

    @NonNull
    public final TextView passengerValue;

    @NonNull
    public final TextView pickupText;

    @NonNull
    public final FlexboxLayout quoteLayout;

    @NonNull
    public final TextView quoteText;

    @NonNull
    public final SkeletonLoadingView quoteTextLoader;

    @NonNull
    public final TextView vehicleDescription;

    @NonNull
    public final TextView vehicleInfo;

    public VehicleDetailsBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView carImage, @NonNull final SkeletonLoadingView carImageLoader, @NonNull final TextView carTypeText, @NonNull final SkeletonLoadingView carTypeTextLoader, @NonNull final IconicsTextView luggageIcon, @NonNull final LinearLayout luggageLayout, @NonNull final TextView luggageText, @NonNull final TextView luggageValue, @NonNull final TextView originalQuoteText, @NonNull final MaterialCardView passengerCard, @NonNull final IconicsTextView passengerIcon, @NonNull final LinearLayout passengerLayout, @NonNull final TextView passengerText, @NonNull final TextView passengerValue, @NonNull final TextView pickupText, @NonNull final FlexboxLayout quoteLayout, @NonNull final TextView quoteText, @NonNull final SkeletonLoadingView quoteTextLoader, @NonNull final TextView vehicleDescription, @NonNull final TextView vehicleInfo) {
        this.root = rootView;
        this.carImage = carImage;
        this.carImageLoader = carImageLoader;
        this.carTypeText = carTypeText;
        this.carTypeTextLoader = carTypeTextLoader;
        this.luggageIcon = luggageIcon;
        this.luggageLayout = luggageLayout;
        this.luggageText = luggageText;
        this.luggageValue = luggageValue;
        this.originalQuoteText = originalQuoteText;
        this.passengerCard = passengerCard;
        this.passengerIcon = passengerIcon;
        this.passengerLayout = passengerLayout;
        this.passengerText = passengerText;
        this.passengerValue = passengerValue;
        this.pickupText = pickupText;
        this.quoteLayout = quoteLayout;
        this.quoteText = quoteText;
        this.quoteTextLoader = quoteTextLoader;
        this.vehicleDescription = vehicleDescription;
        this.vehicleInfo = vehicleInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static VehicleDetailsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.vehicle_details_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleDetailsBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.carImage, R.id.carImageLoader, R.id.carTypeText, R.id.carTypeTextLoader, R.id.luggageIcon, R.id.luggageLayout, R.id.luggageText, R.id.luggageValue, R.id.originalQuoteText, R.id.passengerCard, R.id.passengerIcon, R.id.passengerLayout, R.id.passengerText, R.id.passengerValue, R.id.pickupText, R.id.quoteLayout, R.id.quoteText, R.id.quoteTextLoader, R.id.vehicleDescription, R.id.vehicleInfo};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new VehicleDetailsBinding((LinearLayout) rootView, (ImageView) views[0], (SkeletonLoadingView) views[1], (TextView) views[2], (SkeletonLoadingView) views[3], (IconicsTextView) views[4], (LinearLayout) views[5], (TextView) views[6], (TextView) views[7], (TextView) views[8], (MaterialCardView) views[9], (IconicsTextView) views[10], (LinearLayout) views[11], (TextView) views[12], (TextView) views[13], (TextView) views[14], (FlexboxLayout) views[15], (TextView) views[16], (SkeletonLoadingView) views[17], (TextView) views[18], (TextView) views[19]);
    }
}
