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

public final class EditCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CardViewEditText favouriteName;

    @NonNull
    public final MaterialCardView favouriteNameConfirm;

    @NonNull
    public final TextView nameTitle;

    public EditCardBinding(@NonNull final RelativeLayout rootView, @NonNull final CardViewEditText favouriteName, @NonNull final MaterialCardView favouriteNameConfirm, @NonNull final TextView nameTitle) {
        this.root = rootView;
        this.favouriteName = favouriteName;
        this.favouriteNameConfirm = favouriteNameConfirm;
        this.nameTitle = nameTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static EditCardBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.favourite_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditCardBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.favouriteName, R.id.favouriteNameConfirm, R.id.nameTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new EditCardBinding((RelativeLayout) rootView, (CardViewEditText) views[0], (MaterialCardView) views[1], (TextView) views[2]);
    }
}
