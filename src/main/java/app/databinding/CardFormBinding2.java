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

public final class CardFormBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView forgotDescription;

    @NonNull
    public final CardViewEditText input;

    @NonNull
    public final MaterialCardView forgotPasswordConfirm;

    @NonNull
    public final TextView forgotTitle;

    public CardFormBinding2(@NonNull final RelativeLayout rootView, @NonNull final TextView forgotDescription, @NonNull final CardViewEditText forgotEmail, @NonNull final MaterialCardView forgotPasswordConfirm, @NonNull final TextView forgotTitle) {
        this.root = rootView;
        this.forgotDescription = forgotDescription;
        this.input = forgotEmail;
        this.forgotPasswordConfirm = forgotPasswordConfirm;
        this.forgotTitle = forgotTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardFormBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardFormBinding2 bind(@NonNull final View rootView) {
        final int[] ids = {R.id.forgotDescription, R.id.forgotEmail, R.id.forgotPasswordConfirm, R.id.forgotTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardFormBinding2((RelativeLayout) rootView, (TextView) views[0], (CardViewEditText) views[1], (MaterialCardView) views[2], (TextView) views[3]);
    }
}
