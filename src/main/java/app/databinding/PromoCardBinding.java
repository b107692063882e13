package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class PromoCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MaterialCardView firstCard;

    @NonNull
    public final MaterialCardView secondCard;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Twelve positional parameters with repeated types; card1 maps to firstCard, card2 to
     * secondCard, messageText1 to titleText and messageText2 to subtitleText.
     */
    public PromoCardBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView card1,
            @NonNull View view, @NonNull MaterialCardView card2, @NonNull LottieAnimationView lottie,
            @NonNull RecyclerView recyclerView, @NonNull FrameLayout frameButton,
            @NonNull FrameLayout frameProgress, @NonNull RelativeLayout frameLayout,
            @NonNull RelativeLayout linearLayout, @NonNull TextView messageText1,
            @NonNull TextView messageText2) {
        this.rootView = rootView;
        this.firstCard = card1;
        this.secondCard = card2;
        this.animation = lottie;
        this.recyclerView = recyclerView;
        // frame holds frameButton, not frameProgress; both are FrameLayout, so a swap compiles
        // silently.
        this.frame = frameButton;
        // container takes the linearLayout argument, which is typed RelativeLayout.
        this.container = linearLayout;
        this.titleText = messageText1;
        this.subtitleText = messageText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
