package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds a WebView, a Lottie animation view, a GIF view and a ProgressBar. It only keeps references
 * and starts or stops none of them, but while the binding is held every one of these views stays
 * reachable.
 */
public final class RelativeWebBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextSwitcher textSwitcher;

    @NonNull
    public final MaterialCardView secondCard;

    @NonNull
    public final IconicsTextView icon;

    @NonNull
    public final MaterialCardView thirdCard;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final GifImageView gifImage;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final WebView webView;

    public RelativeWebBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView card,
            @NonNull final View divider, @NonNull final RelativeLayout contentLayout,
            @NonNull final TextSwitcher textSwitcher, @NonNull final LinearLayout header,
            @NonNull final MaterialCardView secondCard, @NonNull final IconicsTextView icon,
            @NonNull final MaterialCardView thirdCard, @NonNull final TextView titleText,
            @NonNull final TextView subtitleText, @NonNull final ProgressBar progressBar,
            @NonNull final LottieAnimationView animationView, @NonNull final GifImageView gifImage,
            @NonNull final RelativeLayout overlayLayout, @NonNull final WebView webView) {
        this.root = rootView;
        this.card = card;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.textSwitcher = textSwitcher;
        this.secondCard = secondCard;
        this.icon = icon;
        this.thirdCard = thirdCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.animationView = animationView;
        this.gifImage = gifImage;
        this.overlayLayout = overlayLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
