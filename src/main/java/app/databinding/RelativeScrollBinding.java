package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a RelativeLayout root. Its fields are final and set once, and getRoot() hands back that
 * same root.
 */
public final class RelativeScrollBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    /**
     * titleText, subtitleText and footerText are adjacent TextView arguments, so swapping any two
     * compiles and puts text in the wrong place.
     */
    public RelativeScrollBinding(@NonNull final RelativeLayout rootView,
            @NonNull final LinearLayout contentLayout, @NonNull final MaterialCardView card,
            @NonNull final ScrollView scrollView, @NonNull final TextView titleText,
            @NonNull final TextView subtitleText, @NonNull final TextView footerText,
            @NonNull final View separator) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.card = card;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
