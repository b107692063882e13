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

public final class CardFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView credentialsCheers;

    @NonNull
    public final MaterialCardView credentialsConfirm;

    @NonNull
    public final TextView credentialsDescription;

    @NonNull
    public final CardViewEditText credentialsEmail;

    @NonNull
    public final FrameLayout credentialsEmailHolder;

    @NonNull
    public final ProgressBar credentialsEmailProgressBar;

    @NonNull
    public final CardViewEditText credentialsPassword;

    @NonNull
    public final TextView credentialsPasswordRequirements;

    @NonNull
    public final TextView credentialsTitle;

    public CardFormBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView credentialsCheers, @NonNull final MaterialCardView credentialsConfirm, @NonNull final TextView credentialsDescription, @NonNull final CardViewEditText credentialsEmail, @NonNull final FrameLayout credentialsEmailHolder, @NonNull final ProgressBar credentialsEmailProgressBar, @NonNull final CardViewEditText credentialsPassword, @NonNull final TextView credentialsPasswordRequirements, @NonNull final TextView credentialsTitle) {
        this.root = rootView;
        this.credentialsCheers = credentialsCheers;
        this.credentialsConfirm = credentialsConfirm;
        this.credentialsDescription = credentialsDescription;
        this.credentialsEmail = credentialsEmail;
        this.credentialsEmailHolder = credentialsEmailHolder;
        this.credentialsEmailProgressBar = credentialsEmailProgressBar;
        this.credentialsPassword = credentialsPassword;
        this.credentialsPasswordRequirements = credentialsPasswordRequirements;
        this.credentialsTitle = credentialsTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardFormBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.sign_up_credentials, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardFormBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.credentialsCheers, R.id.credentialsConfirm, R.id.credentialsDescription, R.id.credentialsEmail, R.id.credentialsEmailHolder, R.id.credentialsEmailProgressBar, R.id.credentialsPassword, R.id.credentialsPasswordRequirements, R.id.credentialsTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardFormBinding((RelativeLayout) rootView, (TextView) views[0], (MaterialCardView) views[1], (TextView) views[2], (CardViewEditText) views[3], (FrameLayout) views[4], (ProgressBar) views[5], (CardViewEditText) views[6], (TextView) views[7], (TextView) views[8]);
    }
}
