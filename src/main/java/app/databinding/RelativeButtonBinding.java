package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Two MaterialCardView and two Button fields share types, so only their names tell them apart. All
 * fields are final and set once.
 */
public final class RelativeButtonBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final IconicsTextView iconText;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final MaterialCardView secondCard;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView footerText;

    public RelativeButtonBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView titleText,
            @NonNull final IconicsTextView iconText, @NonNull final MaterialCardView card,
            @NonNull final Button primaryButton, @NonNull final LinearLayout header,
            @NonNull final TextView detailText, @NonNull final ImageView imageView,
            @NonNull final MaterialCardView secondCard, @NonNull final RelativeLayout contentLayout,
            @NonNull final Button secondButton, @NonNull final TextView priceText,
            @NonNull final TextView footerText) {
        this.root = rootView;
        this.titleText = titleText;
        this.iconText = iconText;
        this.card = card;
        this.primaryButton = primaryButton;
        this.detailText = detailText;
        this.imageView = imageView;
        this.secondCard = secondCard;
        this.secondButton = secondButton;
        this.priceText = priceText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
