package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.zcars.oldham.R;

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

    @NonNull
    public static PromoCardBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.meeting_point_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoCardBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bottomCard, R.id.cardShadow, R.id.confirmMeetingPoint, R.id.findingAnimation, R.id.listMeetingPoints, R.id.loadingFrame, R.id.locationMap, R.id.meetingFooter, R.id.pickupLocation, R.id.txtMeetingPointHeading, R.id.txtMeetingPointSubtitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new PromoCardBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (View) views[1], (MaterialCardView) views[2], (LottieAnimationView) views[3], (RecyclerView) views[4], (FrameLayout) views[5], (FrameLayout) views[6], (RelativeLayout) views[7], (RelativeLayout) views[8], (TextView) views[9], (TextView) views[10]);
    }
}
