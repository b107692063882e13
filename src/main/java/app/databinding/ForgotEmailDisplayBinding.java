package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class ForgotEmailDisplayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout forgotEmailDisplayBackground;

    @NonNull
    public final TextView forgotEmailDisplayDescription;

    @NonNull
    public final TextView forgotEmailDisplayEmail;

    @NonNull
    public final MaterialCardView forgotEmailDisplayLogin;

    @NonNull
    public final TextView forgotEmailDisplayTitle;

    public ForgotEmailDisplayBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout forgotEmailDisplayBackground, @NonNull final TextView forgotEmailDisplayDescription, @NonNull final TextView forgotEmailDisplayEmail, @NonNull final MaterialCardView forgotEmailDisplayLogin, @NonNull final TextView forgotEmailDisplayTitle) {
        this.root = rootView;
        this.forgotEmailDisplayBackground = forgotEmailDisplayBackground;
        this.forgotEmailDisplayDescription = forgotEmailDisplayDescription;
        this.forgotEmailDisplayEmail = forgotEmailDisplayEmail;
        this.forgotEmailDisplayLogin = forgotEmailDisplayLogin;
        this.forgotEmailDisplayTitle = forgotEmailDisplayTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ForgotEmailDisplayBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.forgot_email_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgotEmailDisplayBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.forgotEmailDisplayBackground, R.id.forgotEmailDisplayDescription, R.id.forgotEmailDisplayEmail, R.id.forgotEmailDisplayLogin, R.id.forgotEmailDisplayTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ForgotEmailDisplayBinding((RelativeLayout) rootView, (LinearLayout) views[0], (TextView) views[1], (TextView) views[2], (MaterialCardView) views[3], (TextView) views[4]);
    }
}
