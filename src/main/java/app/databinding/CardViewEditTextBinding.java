package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class CardViewEditTextBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final EditText editText;

    @NonNull
    public final IconicsTextView passwordVisibility;

    public CardViewEditTextBinding(@NonNull final MaterialCardView rootView, @NonNull final MaterialCardView card, @NonNull final EditText editText, @NonNull final IconicsTextView passwordVisibility) {
        this.root = rootView;
        this.card = card;
        this.editText = editText;
        this.passwordVisibility = passwordVisibility;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardViewEditTextBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.card_view_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardViewEditTextBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.card, R.id.editText, R.id.passwordVisibility};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardViewEditTextBinding((MaterialCardView) rootView, (MaterialCardView) rootView, (EditText) views[1], (IconicsTextView) views[2]);
    }
}
