package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Holds views of one screen layout in final fields set once by the constructor; nothing here
 * inflates, looks up or checks views.
 */
public final class HomeScreenBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * headerBinding and footerBinding share one nested binding type but are distinct objects;
     * reach each nested view through the one you mean.
     */
    @NonNull
    public final AddressItemBinding headerBinding;

    @NonNull
    public final AddressItemBinding footerBinding;

    @NonNull
    public final MaterialCardView cardTop;

    @NonNull
    public final RelativeLayout mapContainer;

    @NonNull
    public final CardView cardInfo;

    @NonNull
    public final MaterialCardView cardBottom;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final FloatingButton floatingButton;

    @NonNull
    public final IconicsTextView statusIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialCardView cardMenu;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final IconicsTextView backIcon;

    @NonNull
    public final CardView cardSummary;

    @NonNull
    public final RelativeLayout summaryContainer;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final IconicsTextView arrowIcon;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final RelativeLayout bannerContainer;

    @NonNull
    public final MaterialCardView cardBanner;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final FloatingButton addButton;

    @NonNull
    public final IconicsTextView menuIcon;

    /**
     * divider is typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final IconicsTextView closeIcon;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final RelativeLayout infoContainer;

    @NonNull
    public final MaterialCardView cardInfoBox;

    @NonNull
    public final IconicsTextView infoIcon;

    @NonNull
    public final RelativeLayout bottomContainer;

    /**
     * itemHolderA and itemHolderB are two instances of the same placeholder binding with identical
     * field names; choosing the holder chooses the row.
     */
    @NonNull
    public final SkeletonItemBinding itemHolderA;

    @NonNull
    public final SkeletonItemBinding itemHolderB;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final IconicsTextView doneIcon;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Nearly fifty positional parameters, many of one type such as TextView, IconicsTextView or
     * MaterialCardView; a swapped argument still compiles and lands in the wrong field, so callers
     * must match this exact order.
     */
    public HomeScreenBinding(@NonNull FrameLayout rootView,
            @NonNull AddressItemBinding headerBinding, @NonNull AddressItemBinding footerBinding,
            @NonNull MaterialCardView cardTop, @NonNull RelativeLayout mapContainer,
            @NonNull CardView cardInfo, @NonNull MaterialCardView cardBottom,
            @NonNull RelativeLayout headerContainer, @NonNull FrameLayout frame,
            @NonNull FloatingButton floatingButton, @NonNull IconicsTextView statusIcon,
            @NonNull RecyclerView recyclerView, @NonNull MaterialCardView cardMenu,
            @NonNull RelativeLayout footerContainer, @NonNull CoordinatorLayout coordinator,
            @NonNull TextView titleText, @NonNull LinearLayout bottomLayout,
            @NonNull FrameLayout overlayFrame, @NonNull IconicsTextView backIcon,
            @NonNull CardView cardSummary, @NonNull RelativeLayout summaryContainer,
            @NonNull TextView summaryText, @NonNull IconicsTextView arrowIcon,
            @NonNull TextView priceText, @NonNull LottieAnimationView loadingAnimation,
            @NonNull RelativeLayout bannerContainer, @NonNull MaterialCardView cardBanner,
            @NonNull TextView bannerText, @NonNull FrameLayout progressFrame,
            @NonNull TextView subtitleText, @NonNull FloatingButton addButton,
            @NonNull IconicsTextView menuIcon, @NonNull View divider,
            @NonNull IconicsTextView closeIcon, @NonNull TextView labelText,
            @NonNull TextView hintText, @NonNull RelativeLayout infoContainer,
            @NonNull RelativeLayout containerAnimation,
            @NonNull MaterialCardView cardInfoBox, @NonNull IconicsTextView infoIcon,
            @NonNull RelativeLayout bottomContainer,
            @NonNull SkeletonItemBinding itemHolderA,
            @NonNull SkeletonItemBinding itemHolderB, @NonNull LinearLayout listLayout,
            @NonNull IconicsTextView doneIcon, @NonNull TextView summaryEditText,
            @NonNull LinearLayout footerLayout, @NonNull IconicsTextView mapBackButton) {
        // @NonNull is not enforced at runtime; a null argument is stored as-is and fails only when
        // the field is dereferenced.
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.footerBinding = footerBinding;
        this.cardTop = cardTop;
        this.mapContainer = mapContainer;
        this.cardInfo = cardInfo;
        this.cardBottom = cardBottom;
        this.headerContainer = headerContainer;
        this.frame = frame;
        this.floatingButton = floatingButton;
        this.statusIcon = statusIcon;
        this.recyclerView = recyclerView;
        this.cardMenu = cardMenu;
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
        this.overlayFrame = overlayFrame;
        this.backIcon = backIcon;
        this.cardSummary = cardSummary;
        this.summaryContainer = summaryContainer;
        this.summaryText = summaryText;
        this.arrowIcon = arrowIcon;
        this.priceText = priceText;
        this.loadingAnimation = loadingAnimation;
        this.bannerContainer = bannerContainer;
        this.cardBanner = cardBanner;
        this.bannerText = bannerText;
        this.progressFrame = progressFrame;
        this.subtitleText = subtitleText;
        this.addButton = addButton;
        this.menuIcon = menuIcon;
        this.divider = divider;
        this.closeIcon = closeIcon;
        this.hintText = hintText;
        this.infoContainer = infoContainer;
        this.cardInfoBox = cardInfoBox;
        this.infoIcon = infoIcon;
        this.bottomContainer = bottomContainer;
        this.itemHolderA = itemHolderA;
        this.itemHolderB = itemHolderB;
        this.listLayout = listLayout;
        this.doneIcon = doneIcon;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outermost FrameLayout, the same object held in rootView.
        return rootView;
    }
}
