package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class SwitchSettingsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView contractConfirm;

    @NonNull
    public final TextView contractDescription;

    @NonNull
    public final TextView contractTitle;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final LinearLayout privacyLayout;

    @NonNull
    public final SwitchCompat privacySwitch;

    @NonNull
    public final Button privacyTitle;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final LinearLayout tosLayout;

    @NonNull
    public final SwitchCompat tosSwitch;

    @NonNull
    public final Button tosTitle;

    public SwitchSettingsBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView contractConfirm, @NonNull final TextView contractDescription, @NonNull final TextView contractTitle, @NonNull final TextView privacyDescription, @NonNull final LinearLayout privacyLayout, @NonNull final SwitchCompat privacySwitch, @NonNull final Button privacyTitle, @NonNull final TextView tosDescription, @NonNull final LinearLayout tosLayout, @NonNull final SwitchCompat tosSwitch, @NonNull final Button tosTitle) {
        this.root = rootView;
        this.contractConfirm = contractConfirm;
        this.contractDescription = contractDescription;
        this.contractTitle = contractTitle;
        this.firstLabel = privacyDescription;
        this.privacyLayout = privacyLayout;
        this.privacySwitch = privacySwitch;
        this.privacyTitle = privacyTitle;
        this.secondLabel = tosDescription;
        this.tosLayout = tosLayout;
        this.tosSwitch = tosSwitch;
        this.tosTitle = tosTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SwitchSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.sign_up_contract, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchSettingsBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.contractConfirm, R.id.contractDescription, R.id.contractTitle, R.id.privacyDescription, R.id.privacyLayout, R.id.privacySwitch, R.id.privacyTitle, R.id.tosDescription, R.id.tosLayout, R.id.tosSwitch, R.id.tosTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SwitchSettingsBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (LinearLayout) views[4], (SwitchCompat) views[5], (Button) views[6], (TextView) views[7], (LinearLayout) views[8], (SwitchCompat) views[9], (Button) views[10]);
    }
}
