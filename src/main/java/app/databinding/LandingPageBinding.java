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
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.zcars.oldham.R;

public final class LandingPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView alternatively;

    @NonNull
    public final TextView forgottenEmail;

    @NonNull
    public final TextView forgottenPassword;

    @NonNull
    public final CardViewEditText landingEmail;

    @NonNull
    public final MaterialCardView landingPageConfirm;

    @NonNull
    public final CardViewEditText landingPassword;

    @NonNull
    public final TextView landingTitle;

    @NonNull
    public final TextView signUp;

    @NonNull
    public final LinearLayout signUpContainer;

    public LandingPageBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView alternatively, @NonNull final TextView forgottenEmail, @NonNull final TextView forgottenPassword, @NonNull final CardViewEditText landingEmail, @NonNull final MaterialCardView landingPageConfirm, @NonNull final CardViewEditText landingPassword, @NonNull final TextView landingTitle, @NonNull final TextView signUp, @NonNull final LinearLayout signUpContainer) {
        this.root = rootView;
        this.alternatively = alternatively;
        this.forgottenEmail = forgottenEmail;
        this.forgottenPassword = forgottenPassword;
        this.landingEmail = landingEmail;
        this.landingPageConfirm = landingPageConfirm;
        this.landingPassword = landingPassword;
        this.landingTitle = landingTitle;
        this.signUp = signUp;
        this.signUpContainer = signUpContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LandingPageBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.landing_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LandingPageBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.alternatively, R.id.forgottenEmail, R.id.forgottenPassword, R.id.landingEmail, R.id.landingPageConfirm, R.id.landingPassword, R.id.landingTitle, R.id.signUp, R.id.signUpContainer};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new LandingPageBinding((RelativeLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2], (CardViewEditText) views[3], (MaterialCardView) views[4], (CardViewEditText) views[5], (TextView) views[6], (TextView) views[7], (LinearLayout) views[8]);
    }
}
