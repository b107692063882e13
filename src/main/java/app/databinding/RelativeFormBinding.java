package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Large binding whose fields include nested bindings. The SkeletonLoaderBinding and
 * AddressItemBinding fields are binding objects, not views, so their views are reached through
 * their own fields.
 */
public final class RelativeFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final MaterialCardView headerCard;

    @NonNull
    public final MaterialCardView bodyCard;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView caption;

    @NonNull
    public final TextView hint;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final MaterialCardView actionCard;

    @NonNull
    public final IconicsTextView actionIcon;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final IconicsTextView footerIcon;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RelativeLayout detailLayout;

    /**
     * Each nested binding carries its own root. For SkeletonLoaderBinding, getRootLayout() returns
     * it already typed as LinearLayout.
     */
    @NonNull
    public final SkeletonLoaderBinding sectionA;

    @NonNull
    public final SkeletonLoaderBinding sectionB;

    @NonNull
    public final AddressItemBinding sectionAInfo;

    @NonNull
    public final MaterialCardView sectionCard;

    @NonNull
    public final TextView sectionTitle;

    @NonNull
    public final TextView sectionSubtitle;

    @NonNull
    public final LinearLayout scrollLayout;

    @NonNull
    public final MaterialCardView scrollCard;

    @NonNull
    public final IconicsTextView scrollIcon;

    @NonNull
    public final SkeletonLoaderBinding scrollSectionA;

    @NonNull
    public final AddressItemBinding scrollInfo;

    @NonNull
    public final SkeletonLoaderBinding scrollSectionB;

    @NonNull
    public final TextView scrollText;

    @NonNull
    public final GifImageView gifImage;

    @NonNull
    public final SkeletonLoaderBinding lowerSectionA;

    @NonNull
    public final TextView lowerTitle;

    @NonNull
    public final TextView lowerSubtitle;

    @NonNull
    public final SkeletonLoaderBinding lowerSectionB;

    @NonNull
    public final AddressItemBinding lowerInfoA;

    @NonNull
    public final AddressItemBinding lowerInfoB;

    public RelativeFormBinding(@NonNull final RelativeLayout rootView,
            @NonNull final LinearLayout headerLayout, @NonNull final TextView headerText,
            @NonNull final MaterialCardView headerCard, @NonNull final MaterialCardView bodyCard,
            @NonNull final TextView titleText, @NonNull final TextView subtitleText,
            @NonNull final FrameLayout previewFrame, @NonNull final View divider,
            @NonNull final TextView previewIcon, @NonNull final TextView previewTitle,
            @NonNull final Button previewAction, @NonNull final MaterialCardView actionCard,
            @NonNull final IconicsTextView actionIcon, @NonNull final MaterialCardView contentCard,
            @NonNull final FrameLayout contentFrame, @NonNull final IconicsTextView contentIcon,
            @NonNull final TextView contentTitle, @NonNull final RelativeLayout detailLayout,
            @NonNull final SkeletonLoaderBinding placeholderAggressive,
            @NonNull final SkeletonLoaderBinding placeholderLight,
            @NonNull final AddressItemBinding detailAggressive, @NonNull final MaterialCardView detailLight,
            @NonNull final TextView detailTitle, @NonNull final TextView detailSubtitle,
            @NonNull final LinearLayout scrollLayout, @NonNull final MaterialCardView scrollCard,
            @NonNull final IconicsTextView scrollIcon,
            @NonNull final SkeletonLoaderBinding scrollItemAggressive,
            @NonNull final AddressItemBinding scrollItemLight,
            @NonNull final SkeletonLoaderBinding scrollItemDefault, @NonNull final TextView scrollTitle,
            @NonNull final ScrollView scrollContent, @NonNull final MaterialCardView scrollContentCard,
            @NonNull final GifImageView scrollGif, @NonNull final SkeletonLoaderBinding extraItemAggressive,
            @NonNull final TextView extraTitle, @NonNull final TextView extraSubtitle,
            @NonNull final TextView extraContent,
            @NonNull final SkeletonLoaderBinding extraItemDefault, @NonNull final AddressItemBinding extraItemLight,
            @NonNull final AddressItemBinding extraItemInverted) {
        this.root = rootView;
        this.headerLayout = headerLayout;
        this.headerCard = headerCard;
        this.bodyCard = bodyCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        // From here several fields take arguments with other names: caption comes from previewIcon
        // and hint from previewTitle. Follow the assignment, not the name.
        this.caption = previewIcon;
        this.hint = previewTitle;
        this.actionButton = previewAction;
        this.actionCard = actionCard;
        this.actionIcon = actionIcon;
        // footerFrame, footerIcon and footerText are filled from contentFrame, contentIcon and
        // contentTitle.
        this.footerFrame = contentFrame;
        this.footerIcon = contentIcon;
        this.footerText = contentTitle;
        this.detailLayout = detailLayout;
        // Six SkeletonLoaderBinding and four AddressItemBinding arguments interleave.
        // placeholderLight is a SkeletonLoaderBinding while scrollItemLight is an
        // AddressItemBinding, so the suffix does not tell the type.
        this.sectionA = placeholderAggressive;
        this.sectionB = placeholderLight;
        this.sectionAInfo = detailAggressive;
        this.sectionCard = detailLight;
        this.sectionTitle = detailTitle;
        this.sectionSubtitle = detailSubtitle;
        this.scrollLayout = scrollLayout;
        this.scrollCard = scrollCard;
        this.scrollIcon = scrollIcon;
        this.scrollSectionA = scrollItemAggressive;
        this.scrollInfo = scrollItemLight;
        this.scrollSectionB = scrollItemDefault;
        this.scrollText = scrollTitle;
        this.gifImage = scrollGif;
        // lowerTitle takes extraSubtitle and lowerSubtitle takes extraContent, one argument
        // further along than their names suggest.
        this.lowerSectionA = extraItemAggressive;
        this.lowerTitle = extraSubtitle;
        this.lowerSubtitle = extraContent;
        this.lowerSectionB = extraItemDefault;
        this.lowerInfoA = extraItemLight;
        this.lowerInfoB = extraItemInverted;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
