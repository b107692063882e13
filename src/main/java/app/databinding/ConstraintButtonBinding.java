/*
 * Keeps final references to a ConstraintLayout root and five of its child views, three ImageViews,
 * a TextView and a Button, so code that holds the layout can reach them as fields. The binding is
 * built only by calling the constructor with views the caller has already located; it does no
 * lookup of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a ConstraintLayout root. Its fields are final and assigned once, and getRoot() always
 * returns the root passed to the constructor.
 */
public final class ConstraintButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final ImageView imageThird;

    @NonNull
    public final TextView label;

    @NonNull
    public final Button button;

    public ConstraintButtonBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView imageFirst,
            @NonNull final ImageView imageSecond, @NonNull final ImageView imageThird,
            @NonNull final TextView titleText, @NonNull final TextView subtitleText, @NonNull final TextView label,
            @NonNull final Button button, @NonNull final Placeholder placeholderStart,
            @NonNull final Placeholder placeholderEnd) {
        this.root = rootView;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.label = label;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
