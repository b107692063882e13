package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.zcars.oldham.R;

public final class CardEntryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView changePasswordConfirm;

    @NonNull
    public final CardViewEditText confirmPassword;

    @NonNull
    public final ProgressBar confirmPasswordProgressBar;

    @NonNull
    public final CardViewEditText newPassword;

    @NonNull
    public final FrameLayout newPasswordHolder;

    @NonNull
    public final ProgressBar newPasswordProgressBar;

    @NonNull
    public final CardViewEditText oldPassword;

    @NonNull
    public final TextView passwordRequirements;

    @NonNull
    public final TextView passwordTitle;

    public CardEntryBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView changePasswordConfirm, @NonNull final CardViewEditText confirmPassword, @NonNull final ProgressBar confirmPasswordProgressBar, @NonNull final CardViewEditText newPassword, @NonNull final FrameLayout newPasswordHolder, @NonNull final ProgressBar newPasswordProgressBar, @NonNull final CardViewEditText oldPassword, @NonNull final TextView passwordRequirements, @NonNull final TextView passwordTitle) {
        this.root = rootView;
        this.changePasswordConfirm = changePasswordConfirm;
        this.confirmPassword = confirmPassword;
        this.confirmPasswordProgressBar = confirmPasswordProgressBar;
        this.newPassword = newPassword;
        this.newPasswordHolder = newPasswordHolder;
        this.newPasswordProgressBar = newPasswordProgressBar;
        this.oldPassword = oldPassword;
        this.passwordRequirements = passwordRequirements;
        this.passwordTitle = passwordTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardEntryBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardEntryBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.changePasswordConfirm, R.id.confirmPassword, R.id.confirmPasswordProgressBar, R.id.newPassword, R.id.newPasswordHolder, R.id.newPasswordProgressBar, R.id.oldPassword, R.id.passwordRequirements, R.id.passwordTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardEntryBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (CardViewEditText) views[1], (ProgressBar) views[2], (CardViewEditText) views[3], (FrameLayout) views[4], (ProgressBar) views[5], (CardViewEditText) views[6], (TextView) views[7], (TextView) views[8]);
    }
}
