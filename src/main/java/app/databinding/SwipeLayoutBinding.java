package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * The root is a SwipeLayout. getRoot() returns it typed as View, while the root field keeps the
 * SwipeLayout type for callers that need its own methods.
 */
public final class SwipeLayoutBinding implements ViewBinding {
    @NonNull
    public final SwipeLayout root;

    @NonNull
    public final IconicsTextView deleteIcon;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final IconicsTextView editIcon;

    @NonNull
    public final View separatorTop;

    @NonNull
    public final View separatorBottom;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final IconicsTextView shareIcon;

    @NonNull
    public final FrameLayout actionFrame;

    @NonNull
    public final IconicsTextView statusIcon;

    @NonNull
    public final IconicsTextView arrowIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public SwipeLayoutBinding(@NonNull final SwipeLayout rootView, @NonNull final IconicsTextView deleteIcon,
            @NonNull final MaterialCardView card, @NonNull final RelativeLayout content,
            @NonNull final FrameLayout frame, @NonNull final IconicsTextView editIcon,
            @NonNull final View separatorTop, @NonNull final View separatorBottom,
            @NonNull final FrameLayout guestLoginInformationFrame, @NonNull final AppCompatImageView image,
            @NonNull final IconicsTextView shareIcon, @NonNull final FrameLayout actionFrame,
            @NonNull final IconicsTextView statusIcon, @NonNull final IconicsTextView arrowIcon,
            @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
        this.root = rootView;
        this.deleteIcon = deleteIcon;
        this.card = card;
        this.content = content;
        this.frame = frame;
        this.editIcon = editIcon;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.image = image;
        this.shareIcon = shareIcon;
        this.actionFrame = actionFrame;
        this.statusIcon = statusIcon;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
