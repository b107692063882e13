/*
 * Gives field access to a ConstraintLayout root, two MaterialCardViews and two TextViews; it is
 * built only through its constructor, from views the caller has already located.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ConstraintCardTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialCardView promoChoiceUseReward;

    @NonNull
    public final TextView subtitleText;

    /**
     * Each kept view is assigned once to a final field; promoChoiceUseReward receives the
     * actionCard argument, while card, titleText and subtitleText receive the arguments with the
     * same names.
     */
    public ConstraintCardTextBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView textView, @NonNull final TextView header,
            @NonNull final MaterialCardView card, @NonNull final TextView titleText,
            @NonNull final MaterialCardView actionCard, @NonNull final TextView subtitleText) {
        this.root = rootView;
        this.card = card;
        this.titleText = titleText;
        this.promoChoiceUseReward = actionCard;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
