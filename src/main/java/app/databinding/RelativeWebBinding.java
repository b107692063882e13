package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;
import pl.droidsonroids.gif.GifImageView;

public final class RelativeWebBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView bottomSheet;

    @NonNull
    public final View judoCover;

    @NonNull
    public final RelativeLayout loadingLayout;

    @NonNull
    public final TextSwitcher loadingText;

    @NonNull
    public final LinearLayout loadingTextLayout;

    @NonNull
    public final MaterialCardView placeBookingScreenCancelBtn;

    @NonNull
    public final IconicsTextView placeBookingScreenCancelIcon;

    @NonNull
    public final MaterialCardView placeBookingScreenDeferredLayout;

    @NonNull
    public final TextView placeBookingScreenDeferredMessage;

    @NonNull
    public final TextView placeBookingScreenDeferredTitle;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LottieAnimationView startingAnimation;

    @NonNull
    public final GifImageView successAnimation;

    @NonNull
    public final RelativeLayout webLayout;

    @NonNull
    public final WebView wv3DSecurePage;

    public RelativeWebBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView bottomSheet, @NonNull final View judoCover, @NonNull final RelativeLayout loadingLayout, @NonNull final TextSwitcher loadingText, @NonNull final LinearLayout loadingTextLayout, @NonNull final MaterialCardView placeBookingScreenCancelBtn, @NonNull final IconicsTextView placeBookingScreenCancelIcon, @NonNull final MaterialCardView placeBookingScreenDeferredLayout, @NonNull final TextView placeBookingScreenDeferredMessage, @NonNull final TextView placeBookingScreenDeferredTitle, @NonNull final ProgressBar progress, @NonNull final LottieAnimationView startingAnimation, @NonNull final GifImageView successAnimation, @NonNull final RelativeLayout webLayout, @NonNull final WebView wv3DSecurePage) {
        this.root = rootView;
        this.bottomSheet = bottomSheet;
        this.judoCover = judoCover;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.loadingTextLayout = loadingTextLayout;
        this.placeBookingScreenCancelBtn = placeBookingScreenCancelBtn;
        this.placeBookingScreenCancelIcon = placeBookingScreenCancelIcon;
        this.placeBookingScreenDeferredLayout = placeBookingScreenDeferredLayout;
        this.placeBookingScreenDeferredMessage = placeBookingScreenDeferredMessage;
        this.placeBookingScreenDeferredTitle = placeBookingScreenDeferredTitle;
        this.progress = progress;
        this.startingAnimation = startingAnimation;
        this.successAnimation = successAnimation;
        this.webLayout = webLayout;
        this.wv3DSecurePage = wv3DSecurePage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RelativeWebBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.place_booking_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeWebBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bottomSheet, R.id.judoCover, R.id.loadingLayout, R.id.loadingText, R.id.loadingTextLayout, R.id.placeBookingScreenCancelBtn, R.id.placeBookingScreenCancelIcon, R.id.placeBookingScreenDeferredLayout, R.id.placeBookingScreenDeferredMessage, R.id.placeBookingScreenDeferredTitle, R.id.progress, R.id.startingAnimation, R.id.successAnimation, R.id.webLayout, R.id.wv3DSecurePage};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RelativeWebBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (View) views[1], (RelativeLayout) views[2], (TextSwitcher) views[3], (LinearLayout) views[4], (MaterialCardView) views[5], (IconicsTextView) views[6], (MaterialCardView) views[7], (TextView) views[8], (TextView) views[9], (ProgressBar) views[10], (LottieAnimationView) views[11], (GifImageView) views[12], (RelativeLayout) views[13], (WebView) views[14]);
    }
}
