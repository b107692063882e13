/*
 * Holds a CardView root, a second CardView and three TextViews; it has no bind or inflate method,
 * so the caller supplies every view, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardPairBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Parameters map by position: link, provider, phone and phoneTitle become secondCard,
     * firstText, secondText and thirdText.
     */
    public CardPairBinding(@NonNull CardView rootView, @NonNull CardView link,
                            @NonNull TextView provider, @NonNull TextView phone, @NonNull TextView phoneTitle) {
        this.rootView = rootView;
        this.secondCard = link;
        this.firstText = provider;
        this.secondText = phone;
        this.thirdText = phoneTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
