package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.zcars.oldham.R;

public final class HomeScreenBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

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
    public final RelativeLayout footerContainer;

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

    @NonNull
    public final View divider;

    @NonNull
    public final IconicsTextView closeIcon;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final RelativeLayout infoContainer;

    @NonNull
    public final RelativeLayout containerAnimation;

    @NonNull
    public final MaterialCardView cardInfoBox;

    @NonNull
    public final IconicsTextView infoIcon;

    @NonNull
    public final RelativeLayout bottomContainer;

    @NonNull
    public final SkeletonItemBinding itemHolderA;

    @NonNull
    public final SkeletonItemBinding itemHolderB;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final IconicsTextView doneIcon;

    @NonNull
    public final TextView summaryEditText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final IconicsTextView mapBackButton;

    public HomeScreenBinding(@NonNull final FrameLayout rootView, @NonNull final AddressItemBinding headerBinding, @NonNull final AddressItemBinding footerBinding, @NonNull final MaterialCardView cardTop, @NonNull final RelativeLayout mapContainer, @NonNull final CardView cardInfo, @NonNull final MaterialCardView cardBottom, @NonNull final RelativeLayout headerContainer, @NonNull final FrameLayout frame, @NonNull final FloatingButton floatingButton, @NonNull final IconicsTextView statusIcon, @NonNull final RecyclerView recyclerView, @NonNull final MaterialCardView cardMenu, @NonNull final RelativeLayout footerContainer, @NonNull final CoordinatorLayout coordinator, @NonNull final TextView titleText, @NonNull final LinearLayout bottomLayout, @NonNull final FrameLayout overlayFrame, @NonNull final IconicsTextView backIcon, @NonNull final CardView cardSummary, @NonNull final RelativeLayout summaryContainer, @NonNull final TextView summaryText, @NonNull final IconicsTextView arrowIcon, @NonNull final TextView priceText, @NonNull final LottieAnimationView loadingAnimation, @NonNull final RelativeLayout bannerContainer, @NonNull final MaterialCardView cardBanner, @NonNull final TextView bannerText, @NonNull final FrameLayout progressFrame, @NonNull final TextView subtitleText, @NonNull final FloatingButton addButton, @NonNull final IconicsTextView menuIcon, @NonNull final View divider, @NonNull final IconicsTextView closeIcon, @NonNull final TextView labelText, @NonNull final TextView hintText, @NonNull final RelativeLayout infoContainer, @NonNull final RelativeLayout containerAnimation, @NonNull final MaterialCardView cardInfoBox, @NonNull final IconicsTextView infoIcon, @NonNull final RelativeLayout bottomContainer, @NonNull final SkeletonItemBinding itemHolderA, @NonNull final SkeletonItemBinding itemHolderB, @NonNull final LinearLayout listLayout, @NonNull final IconicsTextView doneIcon, @NonNull final TextView summaryEditText, @NonNull final LinearLayout footerLayout, @NonNull final IconicsTextView mapBackButton) {
        this.root = rootView;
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
        this.footerContainer = footerContainer;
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
        this.labelText = labelText;
        this.hintText = hintText;
        this.infoContainer = infoContainer;
        this.containerAnimation = containerAnimation;
        this.cardInfoBox = cardInfoBox;
        this.infoIcon = infoIcon;
        this.bottomContainer = bottomContainer;
        this.itemHolderA = itemHolderA;
        this.itemHolderB = itemHolderB;
        this.listLayout = listLayout;
        this.doneIcon = doneIcon;
        this.summaryEditText = summaryEditText;
        this.footerLayout = footerLayout;
        this.mapBackButton = mapBackButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static HomeScreenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.home_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeScreenBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.headerBinding, R.id.footerBinding, R.id.cardTop, R.id.mapContainer, R.id.cardInfo, R.id.cardBottom, R.id.headerContainer, R.id.frame, R.id.floatingButton, R.id.statusIcon, R.id.recyclerView, R.id.cardMenu, R.id.footerContainer, R.id.coordinator, R.id.titleText, R.id.bottomLayout, R.id.overlayFrame, R.id.backIcon, R.id.cardSummary, R.id.summaryContainer, R.id.summaryText, R.id.arrowIcon, R.id.priceText, R.id.loadingAnimation, R.id.bannerContainer, R.id.cardBanner, R.id.bannerText, R.id.progressFrame, R.id.subtitleText, R.id.addButton, R.id.menuIcon, R.id.divider, R.id.closeIcon, R.id.labelText, R.id.hintText, R.id.infoContainer, R.id.containerAnimation, R.id.cardInfoBox, R.id.infoIcon, R.id.bottomContainer, R.id.itemHolderA, R.id.itemHolderB, R.id.listLayout, R.id.doneIcon, R.id.summaryEditText, R.id.footerLayout, R.id.mapBackButton};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new HomeScreenBinding((FrameLayout) rootView, AddressItemBinding.bind(views[0]), AddressItemBinding.bind(views[1]), (MaterialCardView) views[2], (RelativeLayout) views[3], (CardView) views[4], (MaterialCardView) views[5], (RelativeLayout) views[6], (FrameLayout) views[7], (FloatingButton) views[8], (IconicsTextView) views[9], (RecyclerView) views[10], (MaterialCardView) views[11], (RelativeLayout) views[12], (CoordinatorLayout) views[13], (TextView) views[14], (LinearLayout) views[15], (FrameLayout) views[16], (IconicsTextView) views[17], (CardView) views[18], (RelativeLayout) views[19], (TextView) views[20], (IconicsTextView) views[21], (TextView) views[22], (LottieAnimationView) views[23], (RelativeLayout) views[24], (MaterialCardView) views[25], (TextView) views[26], (FrameLayout) views[27], (TextView) views[28], (FloatingButton) views[29], (IconicsTextView) views[30], (View) views[31], (IconicsTextView) views[32], (TextView) views[33], (TextView) views[34], (RelativeLayout) views[35], (RelativeLayout) views[36], (MaterialCardView) views[37], (IconicsTextView) views[38], (RelativeLayout) views[39], SkeletonItemBinding.bind(views[40]), SkeletonItemBinding.bind(views[41]), (LinearLayout) views[42], (IconicsTextView) views[43], (TextView) views[44], (LinearLayout) views[45], (IconicsTextView) views[46]);
    }
}
