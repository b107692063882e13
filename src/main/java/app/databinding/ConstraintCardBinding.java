package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a ConstraintLayout root. Its fields are final and never reassigned after
 * construction.
 */
public final class ConstraintCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView descriptionText;

    /**
     * Eleven positional arguments, with runs of TextView and three Placeholder at the end. After
     * construction, only the views stored in fields can be reached through this binding.
     */
    public ConstraintCardBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView headerText, @NonNull final CardView cardView, @NonNull final TextView nameText,
            @NonNull final TextView labelText, @NonNull final ImageView photo, @NonNull final TextView dateText,
            @NonNull final TextView descriptionText, @NonNull final Placeholder placeholderStart,
            @NonNull final Placeholder placeholderCenter, @NonNull final Placeholder placeholderEnd) {
        this.root = rootView;
        this.nameText = nameText;
        this.image = photo;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
