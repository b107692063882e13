package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class VersionUpdateBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView close;

    @NonNull
    public final TextView placeBookingTxt;

    @NonNull
    public final TextView timeToUpdate;

    @NonNull
    public final LottieAnimationView updateAnimation;

    @NonNull
    public final MaterialCardView updateBtn;

    @NonNull
    public final TextView updateDescription;

    public VersionUpdateBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView close, @NonNull final TextView placeBookingTxt, @NonNull final TextView timeToUpdate, @NonNull final LottieAnimationView updateAnimation, @NonNull final MaterialCardView updateBtn, @NonNull final TextView updateDescription) {
        this.root = rootView;
        this.close = close;
        this.placeBookingTxt = placeBookingTxt;
        this.timeToUpdate = timeToUpdate;
        this.updateAnimation = updateAnimation;
        this.updateBtn = updateBtn;
        this.updateDescription = updateDescription;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static VersionUpdateBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.version_update_required, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VersionUpdateBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.close, R.id.placeBookingTxt, R.id.timeToUpdate, R.id.updateAnimation, R.id.updateBtn, R.id.updateDescription};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new VersionUpdateBinding((RelativeLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2], (LottieAnimationView) views[3], (MaterialCardView) views[4], (TextView) views[5]);
    }
}
