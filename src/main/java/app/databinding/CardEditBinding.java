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

public final class CardEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView nameConfirm;

    @NonNull
    public final TextView nameDescription;

    @NonNull
    public final CardViewEditText nameFirstName;

    @NonNull
    public final CardViewEditText nameLastName;

    @NonNull
    public final TextView nameTitle;

    public CardEditBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView nameConfirm, @NonNull final TextView nameDescription, @NonNull final CardViewEditText nameFirstName, @NonNull final CardViewEditText nameLastName, @NonNull final TextView nameTitle) {
        this.root = rootView;
        this.nameConfirm = nameConfirm;
        this.nameDescription = nameDescription;
        this.nameFirstName = nameFirstName;
        this.nameLastName = nameLastName;
        this.nameTitle = nameTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardEditBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.name_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardEditBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.nameConfirm, R.id.nameDescription, R.id.nameFirstName, R.id.nameLastName, R.id.nameTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardEditBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (TextView) views[1], (CardViewEditText) views[2], (CardViewEditText) views[3], (TextView) views[4]);
    }
}
