package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.zcars.oldham.R;

public final class ProfileFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout backgroundLayout;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final View centreView;

    @NonNull
    public final LottieAnimationView currentLocationGraphic;

    @NonNull
    public final EditText editAddress;

    @NonNull
    public final IconicsButton editBtn;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final MaterialCardView locationPickerConfirm;

    @NonNull
    public final TextView locationPickerConfirmTxt;

    @NonNull
    public final FrameLayout locationScreen;

    @NonNull
    public final FloatingButton myLocation;

    @NonNull
    public final IconicsButton myLocationIcon;

    @NonNull
    public final MaterialCardView pickAddressCard;

    @NonNull
    public final RelativeLayout pickupLocation;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView txtAddress;

    public ProfileFormBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout backgroundLayout, @NonNull final View backgroundView, @NonNull final View centreView, @NonNull final LottieAnimationView currentLocationGraphic, @NonNull final EditText editAddress, @NonNull final IconicsButton editBtn, @NonNull final ProgressBar loadingProgressBar, @NonNull final MaterialCardView locationPickerConfirm, @NonNull final TextView locationPickerConfirmTxt, @NonNull final FrameLayout locationScreen, @NonNull final FloatingButton myLocation, @NonNull final IconicsButton myLocationIcon, @NonNull final MaterialCardView pickAddressCard, @NonNull final RelativeLayout pickupLocation, @NonNull final TextView title, @NonNull final TextView txtAddress) {
        this.root = rootView;
        this.backgroundLayout = backgroundLayout;
        this.backgroundView = backgroundView;
        this.centreView = centreView;
        this.currentLocationGraphic = currentLocationGraphic;
        this.editAddress = editAddress;
        this.editBtn = editBtn;
        this.loadingProgressBar = loadingProgressBar;
        this.locationPickerConfirm = locationPickerConfirm;
        this.locationPickerConfirmTxt = locationPickerConfirmTxt;
        this.locationScreen = locationScreen;
        this.myLocation = myLocation;
        this.myLocationIcon = myLocationIcon;
        this.pickAddressCard = pickAddressCard;
        this.pickupLocation = pickupLocation;
        this.title = title;
        this.txtAddress = txtAddress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.location_picker_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFormBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.backgroundLayout, R.id.backgroundView, R.id.centreView, R.id.currentLocationGraphic, R.id.editAddress, R.id.editBtn, R.id.loadingProgressBar, R.id.locationPickerConfirm, R.id.locationPickerConfirmTxt, R.id.locationScreen, R.id.myLocation, R.id.myLocationIcon, R.id.pickAddressCard, R.id.pickupLocation, R.id.title, R.id.txtAddress};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ProfileFormBinding((RelativeLayout) rootView, (LinearLayout) views[0], (View) views[1], (View) views[2], (LottieAnimationView) views[3], (EditText) views[4], (IconicsButton) views[5], (ProgressBar) views[6], (MaterialCardView) views[7], (TextView) views[8], (FrameLayout) views[9], (FloatingButton) views[10], (IconicsButton) views[11], (MaterialCardView) views[12], (RelativeLayout) views[13], (TextView) views[14], (TextView) views[15]);
    }
}
