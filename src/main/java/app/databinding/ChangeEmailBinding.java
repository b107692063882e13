package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.zcars.oldham.R;

public final class ChangeEmailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CardViewEditText changeEmail;

    @NonNull
    public final MaterialCardView changeEmailConfirm;

    @NonNull
    public final CardViewEditText emailPassword;

    @NonNull
    public final TextView emailTitle;

    public ChangeEmailBinding(@NonNull final RelativeLayout rootView, @NonNull final CardViewEditText changeEmail, @NonNull final MaterialCardView changeEmailConfirm, @NonNull final CardViewEditText emailPassword, @NonNull final TextView emailTitle) {
        this.root = rootView;
        this.changeEmail = changeEmail;
        this.changeEmailConfirm = changeEmailConfirm;
        this.emailPassword = emailPassword;
        this.emailTitle = emailTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ChangeEmailBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.change_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeEmailBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.changeEmail, R.id.changeEmailConfirm, R.id.emailPassword, R.id.emailTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ChangeEmailBinding((RelativeLayout) rootView, (CardViewEditText) views[0], (MaterialCardView) views[1], (CardViewEditText) views[2], (TextView) views[3]);
    }
}
