/*
 * Holds final references to a RelativeLayout screen with a RecyclerView, several text and image
 * views, a card and an inner ConstraintLayout. It is built only through the constructor, which
 * takes 22 views and assigns some of them to fields, several under names unlike their arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class RelativeRecyclerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final IconicsTextView iconText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView footerText;

    /**
     * Set from the verticalContainer argument, not from the argument named footerLayout.
     */
    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Set from verticalSeparator, not from the argument named divider.
     */
    @NonNull
    public final View divider;

    /**
     * Set from scanBarcodeText.
     */
    @NonNull
    public final TextView label;

    /**
     * Set from rootLayout, a ConstraintLayout and so a different object from the RelativeLayout
     * root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Set from iconImage; thumbnail below is set from imageView.
     */
    @NonNull
    public final ImageView badge;

    @NonNull
    public final ImageView thumbnail;

    /**
     * Set from surfaceButton, not from the argument named card.
     */
    @NonNull
    public final MaterialCardView card;

    /**
     * Arguments that share a field's name are not always what that field holds: footerLayout,
     * divider and card take verticalContainer, verticalSeparator and surfaceButton. Pass views in
     * parameter order and check the assignments before renaming anything.
     */
    public RelativeRecyclerBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView titleText,
            @NonNull final LinearLayout sectionLayout, @NonNull final TextView subtitle,
            @NonNull final LinearLayout footerLayout, @NonNull final IconicsTextView iconText,
            @NonNull final TextView priceText, @NonNull final MaterialCardView card, @NonNull final View divider,
            @NonNull final ImageView imageLeft, @NonNull final ImageView imageRight,
            @NonNull final RecyclerView list, @NonNull final TextView footerText,
            @NonNull final LinearLayout verticalContainer, @NonNull final View verticalSeparator,
            @NonNull final ConstraintLayout dialogContainer, @NonNull final TextView scanBarcodeText,
            @NonNull final ConstraintLayout rootLayout, @NonNull final ImageView iconImage,
            @NonNull final ImageView imageView, @NonNull final MaterialCardView surfaceButton,
            @NonNull final TextView surfaceButtonText) {
        this.root = rootView;
        this.titleText = titleText;
        this.sectionLayout = sectionLayout;
        this.subtitle = subtitle;
        this.iconText = iconText;
        this.priceText = priceText;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.list = list;
        this.footerText = footerText;
        this.footerLayout = verticalContainer;
        this.divider = verticalSeparator;
        this.label = scanBarcodeText;
        this.contentLayout = rootLayout;
        this.badge = iconImage;
        this.thumbnail = imageView;
        this.card = surfaceButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
