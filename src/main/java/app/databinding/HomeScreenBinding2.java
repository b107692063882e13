package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.ralvirex.premiumapp3.ui.controls.WrapWidthTextView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Holds direct references to the home screen's views so callers can skip repeated lookups. Every
 * field is final and set once in the constructor, so the set of views cannot change for the life
 * of this object.
 */
public final class HomeScreenBinding2 implements ViewBinding {
    public final MaterialCardView actionCard;

    public final LinearLayout actionRow;

    public final View divider;

    public final LinearLayout contentRow;

    public final MaterialCardView summaryCard;

    public final FrameLayout overlayFrame;

    public final FrameLayout bottomFrame;

    public final IconicsTextView leftIcon;

    public final IconicsTextView rightIcon;

    public final IconicsTextView startIcon;

    public final IconicsTextView endIcon;

    public final FrameLayout iconFrame;

    /**
     * The included skeleton layouts are held as binding objects rather than as views, so their
     * inner views are reached through them.
     */
    public final SkeletonLoaderBinding innerBinding;

    public final SkeletonLoaderBinding secondInner;

    /**
     * The included address rows are also held as bindings rather than views.
     */
    public final AddressItemBinding headerInclude;

    public final View headerDivider;

    public final AddressItemBinding footerInclude;

    public final AddressItemBinding footerIncludeTwo;

    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView labelText;

    public final TextView hintText;

    public final TextView detailText;

    public final MaterialCardView detailCard;

    public final MaterialCardView footerCard;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final SkeletonLoadingView skeletonTop;

    public final SkeletonLoadingView skeletonBottom;

    public final WrapWidthTextView wrapTextTop;

    public final WrapWidthTextView wrapTextBottom;

    public final SkeletonLoadingView skeletonA;

    public final SkeletonLoadingView skeletonB;

    public final TextView valueOne;

    public final TextView valueTwo;

    public final TextView valueThree;

    public final TextView valueFour;

    public final MaterialCardView bannerCard;

    public final TextView captionOne;

    public final TextView captionTwo;

    public final LinearLayout bottomRow;

    public final LinearLayout bottomRowAlt;

    public final FloatingButton primaryFab;

    public final IconicsButton iconButton;

    public final SkeletonLoaderBinding thirdInner;

    public final AddressItemBinding secondHeader;

    public final View spacerOne;

    public final View spacerTwo;

    public final SkeletonLoaderBinding fourthInner;

    public final FloatingButton secondaryFab;

    public final FloatingButton tertiaryFab;

    public final MaterialCardView tipCard;

    public final IconicsTextView tipIconOne;

    public final IconicsTextView tipIconTwo;

    public final TextSwitcher switcherOne;

    public final TextSwitcher switcherTwo;

    public final MaterialCardView overlayCard;

    public final LottieAnimationView animOne;

    public final LottieAnimationView animTwo;

    public final LottieAnimationView animThree;

    public final LottieAnimationView animFour;

    public final LottieAnimationView animFive;

    public final MaterialCardView pillCard;

    public final TextView pillText;

    public final SkeletonLoaderBinding fifthInner;

    public final TextView noteOne;

    public final TextView noteTwo;

    public final TextView noteThree;

    public final TextView noteFour;

    public final SkeletonLoaderBinding sixthInner;

    public final TextView noteFive;

    public final TextView noteSix;

    public final SkeletonLoadingView skeletonC;

    public final SkeletonLoadingView skeletonD;

    /**
     * Returned by getRoot. It comes from the first constructor argument, which is the outermost
     * view of the layout.
     */
    public final FrameLayout root;

    public final MaterialCardView firstCard;

    public final MaterialCardView secondCard;

    public final NestedScrollView scrollArea;

    public HomeScreenBinding2(@NonNull FrameLayout root2, @NonNull MaterialCardView firstCard2, @NonNull MaterialCardView secondCard2, @NonNull TextView titleText2, @NonNull TextView subtitleText2, @NonNull FrameLayout overlayFrame2, @NonNull View divider2, @NonNull LinearLayout contentRow2, @NonNull ImageView iconImage2, @NonNull FrameLayout iconFrame2, @NonNull CoordinatorLayout bottomFrame2, @NonNull TextView labelText2, @NonNull LinearLayout actionRow2, @NonNull MaterialCardView actionCard2, @NonNull NestedScrollView scrollArea2, @NonNull FrameLayout topFrame, @NonNull IconicsTextView leftIcon2, @NonNull IconicsTextView rightIcon2, @NonNull FloatingButton primaryFab2, @NonNull MaterialCardView summaryCard2, @NonNull FrameLayout overlayFrame3, @NonNull FrameLayout bottomFrame3, @NonNull IconicsTextView startIcon2, @NonNull IconicsTextView endIcon2, @NonNull SkeletonLoaderBinding innerBinding2, @NonNull SkeletonLoaderBinding secondInner2, @NonNull AddressItemBinding headerInclude2, @NonNull View headerDivider2, @NonNull View dividerTwo, @NonNull TextView hintText2, @NonNull TextView detailText2, @NonNull MaterialCardView detailCard2, @NonNull MaterialCardView footerCard2, @NonNull ConstraintLayout leftFrame, @NonNull ConstraintLayout rightFrame, @NonNull ImageView leftImage2, @NonNull ImageView rightImage2, @NonNull MaterialCardView leftCard, @NonNull MaterialCardView rightCard, @NonNull SkeletonLoadingView skeletonTop2, @NonNull SkeletonLoadingView skeletonBottom2, @NonNull WrapWidthTextView wrapTextTop2, @NonNull WrapWidthTextView wrapTextBottom2, @NonNull SkeletonLoadingView skeletonA2, @NonNull SkeletonLoadingView skeletonB2, @NonNull TextView valueOne2, @NonNull TextView valueTwo2, @NonNull TextView valueThree2, @NonNull TextView valueFour2, @NonNull Placeholder startLabel, @NonNull Placeholder startValue, @NonNull Placeholder endLabel, @NonNull Placeholder endValue, @NonNull MaterialCardView bannerCard2, @NonNull TextView captionOne2, @NonNull TextView captionTwo2, @NonNull LinearLayout bottomRowStart, @NonNull LinearLayout bottomRow2, @NonNull LinearLayout bottomRowAlt2, @NonNull FloatingButton secondaryFab2, @NonNull IconicsButton iconButton2, @NonNull SkeletonLoaderBinding thirdInner2, @NonNull AddressItemBinding secondHeader2, @NonNull View spacerOne2, @NonNull View spacerTwo2, @NonNull View spacerThree, @NonNull SkeletonLoaderBinding fourthInner2, @NonNull FloatingButton tertiaryFab2, @NonNull MaterialCardView tipCard2, @NonNull IconicsTextView tipIconOne2, @NonNull IconicsTextView tipIconTwo2, @NonNull TextSwitcher switcherOne2, @NonNull TextSwitcher switcherTwo2, @NonNull MaterialCardView overlayCard2, @NonNull LottieAnimationView animOne2, @NonNull LottieAnimationView animTwo2, @NonNull LottieAnimationView animThree2, @NonNull LottieAnimationView animFour2, @NonNull LottieAnimationView animFive2, @NonNull MaterialCardView pillCard2, @NonNull TextView pillText2, @NonNull SkeletonLoaderBinding fifthInner2, @NonNull TextView noteHeader, @NonNull TextView noteOne2, @NonNull TextView noteTwo2, @NonNull TextView noteThree2, @NonNull TextView noteFour2, @NonNull SkeletonLoaderBinding sixthInner2, @NonNull TextView noteFive2, @NonNull TextView noteSix2, @NonNull SkeletonLoadingView skeletonC2, @NonNull SkeletonLoadingView skeletonD2, @NonNull AddressItemBinding footerInclude2, @NonNull AddressItemBinding footerIncludeTwo2) {
        this.root = root2;
        this.firstCard = firstCard2;
        this.secondCard = secondCard2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.divider = divider2;
        this.contentRow = contentRow2;
        this.iconImage = iconImage2;
        this.iconFrame = iconFrame2;
        this.labelText = labelText2;
        this.actionRow = actionRow2;
        this.actionCard = actionCard2;
        this.scrollArea = scrollArea2;
        this.leftIcon = leftIcon2;
        this.rightIcon = rightIcon2;
        this.primaryFab = primaryFab2;
        this.summaryCard = summaryCard2;
        this.overlayFrame = overlayFrame3;
        // bottomFrame2 is a CoordinatorLayout, which is not a FrameLayout, so only bottomFrame3
        // can go into this field.
        this.bottomFrame = bottomFrame3;
        this.startIcon = startIcon2;
        this.endIcon = endIcon2;
        // The nested bindings are stored as given. This object does not create, copy or check
        // them.
        this.innerBinding = innerBinding2;
        this.secondInner = secondInner2;
        this.headerInclude = headerInclude2;
        this.headerDivider = headerDivider2;
        this.hintText = hintText2;
        this.detailText = detailText2;
        this.detailCard = detailCard2;
        this.footerCard = footerCard2;
        this.leftImage = leftImage2;
        this.rightImage = rightImage2;
        this.skeletonTop = skeletonTop2;
        this.skeletonBottom = skeletonBottom2;
        this.wrapTextTop = wrapTextTop2;
        this.wrapTextBottom = wrapTextBottom2;
        this.skeletonA = skeletonA2;
        this.skeletonB = skeletonB2;
        this.valueOne = valueOne2;
        this.valueTwo = valueTwo2;
        this.valueThree = valueThree2;
        this.valueFour = valueFour2;
        this.bannerCard = bannerCard2;
        this.captionOne = captionOne2;
        this.captionTwo = captionTwo2;
        this.bottomRow = bottomRow2;
        this.bottomRowAlt = bottomRowAlt2;
        this.secondaryFab = secondaryFab2;
        this.iconButton = iconButton2;
        this.thirdInner = thirdInner2;
        this.secondHeader = secondHeader2;
        this.spacerOne = spacerOne2;
        this.spacerTwo = spacerThree;
        this.fourthInner = fourthInner2;
        this.tertiaryFab = tertiaryFab2;
        this.tipCard = tipCard2;
        this.tipIconOne = tipIconOne2;
        this.tipIconTwo = tipIconTwo2;
        this.switcherOne = switcherOne2;
        this.switcherTwo = switcherTwo2;
        this.overlayCard = overlayCard2;
        this.animOne = animOne2;
        this.animTwo = animTwo2;
        this.animThree = animThree2;
        this.animFour = animFour2;
        this.animFive = animFive2;
        this.pillCard = pillCard2;
        this.pillText = pillText2;
        this.fifthInner = fifthInner2;
        this.noteOne = noteOne2;
        this.noteTwo = noteTwo2;
        this.noteThree = noteThree2;
        this.noteFour = noteFour2;
        this.sixthInner = sixthInner2;
        this.noteFive = noteFive2;
        this.noteSix = noteSix2;
        this.skeletonC = skeletonC2;
        this.skeletonD = skeletonD2;
        this.footerInclude = footerInclude2;
        this.footerIncludeTwo = footerIncludeTwo2;
    }

    /**
     * Part of the ViewBinding contract. Always returns the same FrameLayout that was passed in as
     * root2.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
