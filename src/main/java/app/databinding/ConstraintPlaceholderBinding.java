/*
 * Holds a ConstraintLayout root together with a MaterialCardView, an ImageView and two TextViews
 * as final fields. It is created through the constructor from views that have already been looked
 * up, and getRoot returns the root it was given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ConstraintPlaceholderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The twelve arguments arrive in a fixed order. card, image and titleText take the arguments
     * with the same names, while the subtitleText field takes the header argument, not the
     * argument called subtitleText.
     */
    public ConstraintPlaceholderBinding(@NonNull final ConstraintLayout rootView, @NonNull final Placeholder placeholderLeft,
            @NonNull final Placeholder placeholderTop, @NonNull final Placeholder placeholderRight,
            @NonNull final TextView contentTitleText, @NonNull final MaterialCardView card,
            @NonNull final TextView subtitleText, @NonNull final CardView cardView, @NonNull final TextView cardContentDate,
            @NonNull final ImageView image, @NonNull final TextView titleText, @NonNull final TextView header) {
        this.root = rootView;
        this.card = card;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = header;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
