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

import com.zcars.oldham.R;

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

    /**
     * Binds the booking_confirmation layout; throws NullPointerException naming the first missing
     * view.
     */
    @NonNull
    public static RelativeFormBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bookingConfirmationLayout, R.id.bookingConfirmationTitle, R.id.bookingDetailsCard, R.id.bookingDetailsDeferredLayout, R.id.bookingDetailsDeferredMessage, R.id.bookingDetailsDeferredTitle, R.id.bookingDetailsFrame, R.id.bookingDetailsGradientBackground, R.id.bookingRef, R.id.bookingRefValue, R.id.callOfficeBtn, R.id.callTaxiBtn, R.id.callTaxiIcon, R.id.cancel, R.id.cancelAction, R.id.cancelIcon, R.id.confirmAsapDescription, R.id.confirmDetails, R.id.costDetail, R.id.dateDetail, R.id.destinationBox, R.id.instructionsCard, R.id.instructionsDescription, R.id.instructionsLabel, R.id.layoutVendor, R.id.newBookingBtn, R.id.newBookingIcon, R.id.paymentDetail, R.id.pickupBox, R.id.promoDetail, R.id.scrollFlightText, R.id.scrollView, R.id.statusCard, R.id.successAnimation, R.id.timeDetail, R.id.titleVendor, R.id.txtConfirmTitleText, R.id.txtVendor, R.id.vehicleDetail, R.id.via1Box, R.id.via2Box};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RelativeFormBinding((RelativeLayout) rootView, (LinearLayout) views[0], (TextView) views[1], (MaterialCardView) views[2], (MaterialCardView) views[3], (TextView) views[4], (TextView) views[5], (FrameLayout) views[6], (View) views[7], (TextView) views[8], (TextView) views[9], (Button) views[10], (MaterialCardView) views[11], (IconicsTextView) views[12], (MaterialCardView) views[13], (FrameLayout) views[14], (IconicsTextView) views[15], (TextView) views[16], (RelativeLayout) views[17], SkeletonLoaderBinding.bind(views[18]), SkeletonLoaderBinding.bind(views[19]), AddressItemBinding.bind(views[20]), (MaterialCardView) views[21], (TextView) views[22], (TextView) views[23], (LinearLayout) views[24], (MaterialCardView) views[25], (IconicsTextView) views[26], SkeletonLoaderBinding.bind(views[27]), AddressItemBinding.bind(views[28]), SkeletonLoaderBinding.bind(views[29]), (TextView) views[30], (ScrollView) views[31], (MaterialCardView) views[32], (GifImageView) views[33], SkeletonLoaderBinding.bind(views[34]), (TextView) views[35], (TextView) views[36], (TextView) views[37], SkeletonLoaderBinding.bind(views[38]), AddressItemBinding.bind(views[39]), AddressItemBinding.bind(views[40]));
    }
}
