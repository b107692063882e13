package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class RateBookingDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView close;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final ImageView driverImage;

    @NonNull
    public final View driverImageLoading;

    @NonNull
    public final MaterialCardView mainHolder;

    @NonNull
    public final ImageView rateBookingDialogGift;

    @NonNull
    public final LinearLayout rateBookingDialogRewardsContainer;

    @NonNull
    public final TextView rateBookingDialogRewardTxt;

    @NonNull
    public final TextView titleTextView;

    public RateBookingDialogBinding(@NonNull final FrameLayout rootView, @NonNull final TextView close, @NonNull final TextView confirmButton, @NonNull final ImageView driverImage, @NonNull final View driverImageLoading, @NonNull final MaterialCardView mainHolder, @NonNull final ImageView rateBookingDialogGift, @NonNull final LinearLayout rateBookingDialogRewardsContainer, @NonNull final TextView rateBookingDialogRewardTxt, @NonNull final TextView titleTextView) {
        this.root = rootView;
        this.close = close;
        this.confirmButton = confirmButton;
        this.driverImage = driverImage;
        this.driverImageLoading = driverImageLoading;
        this.mainHolder = mainHolder;
        this.rateBookingDialogGift = rateBookingDialogGift;
        this.rateBookingDialogRewardsContainer = rateBookingDialogRewardsContainer;
        this.rateBookingDialogRewardTxt = rateBookingDialogRewardTxt;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RateBookingDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rate_booking_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateBookingDialogBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.close, R.id.confirmButton, R.id.driverImage, R.id.driverImageLoading, R.id.mainHolder, R.id.rateBookingDialogGift, R.id.rateBookingDialogRewardsContainer, R.id.rateBookingDialogRewardTxt, R.id.titleTextView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RateBookingDialogBinding((FrameLayout) rootView, (TextView) views[0], (TextView) views[1], (ImageView) views[2], (View) views[3], (MaterialCardView) views[4], (ImageView) views[5], (LinearLayout) views[6], (TextView) views[7], (TextView) views[8]);
    }
}
