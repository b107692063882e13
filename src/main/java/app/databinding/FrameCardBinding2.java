package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Holds the views of one inflated layout. Every field is final and is set once in the constructor,
 * so binding a different view tree needs a new binding object.
 */
public final class FrameCardBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final IconicsTextView iconText;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * Arguments are positional. title and subtitle are both TextView, so swapping them still
     * compiles.
     */
    public FrameCardBinding2(@NonNull final FrameLayout rootView, @NonNull final IconicsTextView iconText,
            @NonNull final MaterialCardView card, @NonNull final TextView title,
            @NonNull final TextView subtitle) {
        this.root = rootView;
        this.iconText = iconText;
        this.card = card;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
