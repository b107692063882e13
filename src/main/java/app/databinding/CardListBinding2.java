package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardListBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MaterialCardView topCard;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialCardView bottomCard;

    /**
     * card1 becomes topCard and card2 becomes bottomCard; both are MaterialCardView, so swapping
     * the arguments compiles but swaps the fields.
     */
    public CardListBinding2(@NonNull RelativeLayout rootView, @NonNull MaterialCardView card1,
            @NonNull AppCompatImageView image1, @NonNull RecyclerView recyclerView,
            @NonNull MaterialCardView card2) {
        this.rootView = rootView;
        this.topCard = card1;
        this.recyclerView = recyclerView;
        this.bottomCard = card2;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root RelativeLayout passed to the constructor.
        return rootView;
    }
}
