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

public final class ChangeLastNameBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CardViewEditText changeLastName;

    @NonNull
    public final MaterialCardView changeLastNameConfirm;

    @NonNull
    public final CardViewEditText lastNamePassword;

    @NonNull
    public final TextView lastNameTitle;

    public ChangeLastNameBinding(@NonNull final RelativeLayout rootView, @NonNull final CardViewEditText changeLastName, @NonNull final MaterialCardView changeLastNameConfirm, @NonNull final CardViewEditText lastNamePassword, @NonNull final TextView lastNameTitle) {
        this.root = rootView;
        this.changeLastName = changeLastName;
        this.changeLastNameConfirm = changeLastNameConfirm;
        this.lastNamePassword = lastNamePassword;
        this.lastNameTitle = lastNameTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ChangeLastNameBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.change_last_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeLastNameBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.changeLastName, R.id.changeLastNameConfirm, R.id.lastNamePassword, R.id.lastNameTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ChangeLastNameBinding((RelativeLayout) rootView, (CardViewEditText) views[0], (MaterialCardView) views[1], (CardViewEditText) views[2], (TextView) views[3]);
    }
}
