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

public final class ChangeFirstNameBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CardViewEditText changeFirstName;

    @NonNull
    public final MaterialCardView changeFirstNameConfirm;

    @NonNull
    public final CardViewEditText firstNamePassword;

    @NonNull
    public final TextView firstNameTitle;

    public ChangeFirstNameBinding(@NonNull final RelativeLayout rootView, @NonNull final CardViewEditText changeFirstName, @NonNull final MaterialCardView changeFirstNameConfirm, @NonNull final CardViewEditText firstNamePassword, @NonNull final TextView firstNameTitle) {
        this.root = rootView;
        this.changeFirstName = changeFirstName;
        this.changeFirstNameConfirm = changeFirstNameConfirm;
        this.firstNamePassword = firstNamePassword;
        this.firstNameTitle = firstNameTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ChangeFirstNameBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.change_first_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeFirstNameBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.changeFirstName, R.id.changeFirstNameConfirm, R.id.firstNamePassword, R.id.firstNameTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ChangeFirstNameBinding((RelativeLayout) rootView, (CardViewEditText) views[0], (MaterialCardView) views[1], (CardViewEditText) views[2], (TextView) views[3]);
    }
}
