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

public final class ValidationCodeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView resendCode;

    @NonNull
    public final LinearLayout resendLayout;

    @NonNull
    public final TextView timer;

    @NonNull
    public final CardViewEditText validationCode;

    @NonNull
    public final MaterialCardView validationCodeConfirm;

    @NonNull
    public final TextView validationDescription;

    @NonNull
    public final TextView validationTitle;

    public ValidationCodeBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView resendCode, @NonNull final LinearLayout resendLayout, @NonNull final TextView timer, @NonNull final CardViewEditText validationCode, @NonNull final MaterialCardView validationCodeConfirm, @NonNull final TextView validationDescription, @NonNull final TextView validationTitle) {
        this.root = rootView;
        this.resendCode = resendCode;
        this.resendLayout = resendLayout;
        this.timer = timer;
        this.validationCode = validationCode;
        this.validationCodeConfirm = validationCodeConfirm;
        this.validationDescription = validationDescription;
        this.validationTitle = validationTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ValidationCodeBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.validation_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationCodeBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.resendCode, R.id.resendLayout, R.id.timer, R.id.validationCode, R.id.validationCodeConfirm, R.id.validationDescription, R.id.validationTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ValidationCodeBinding((RelativeLayout) rootView, (TextView) views[0], (LinearLayout) views[1], (TextView) views[2], (CardViewEditText) views[3], (MaterialCardView) views[4], (TextView) views[5], (TextView) views[6]);
    }
}
