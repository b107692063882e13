package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.ralvirex.premiumapp3.ui.controls.WrapWidthTextView;
import com.zcars.oldham.R;

public final class HomeScreenBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MaterialCardView bookingDetailsCard;

    @NonNull
    public final MaterialCardView bookingDetailsDeferredLayout;

    @NonNull
    public final TextView bookingDetailsDeferredMessage;

    @NonNull
    public final TextView bookingDetailsDeferredTitle;

    @NonNull
    public final FrameLayout bookingDetailsFrame;

    @NonNull
    public final View bookingDetailsGradientBackground;

    @NonNull
    public final LinearLayout bookingDetailsRewardsContainer;

    @NonNull
    public final ImageView bookingDetailsRewardsGift;

    @NonNull
    public final FrameLayout bookingDetailsScreen;

    @NonNull
    public final CoordinatorLayout bookingDetailsSheet;

    @NonNull
    public final TextView bookingDetaisRewardsTxt;

    @NonNull
    public final LinearLayout bookingRating;

    @NonNull
    public final MaterialCardView bottomSheet;

    @NonNull
    public final NestedScrollView bottomSheetLayout;

    @NonNull
    public final FrameLayout btnLayout;

    @NonNull
    public final IconicsTextView callDriverIcon1;

    @NonNull
    public final IconicsTextView callDriverIcon2;

    @NonNull
    public final FloatingButton cancel1;

    @NonNull
    public final MaterialCardView cancel2;

    @NonNull
    public final FrameLayout cancelAction1;

    @NonNull
    public final FrameLayout cancelAction2;

    @NonNull
    public final IconicsTextView cancelIcon1;

    @NonNull
    public final IconicsTextView cancelIcon2;

    @NonNull
    public final SkeletonLoaderBinding costDetail;

    @NonNull
    public final SkeletonLoaderBinding dateDetail;

    @NonNull
    public final AddressItemBinding destinationBox;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final TextView driverBadgeId1;

    @NonNull
    public final TextView driverBadgeId2;

    @NonNull
    public final MaterialCardView driverCard1;

    @NonNull
    public final MaterialCardView driverCard2;

    @NonNull
    public final ConstraintLayout driverDetails1;

    @NonNull
    public final ConstraintLayout driverDetails2;

    @NonNull
    public final ImageView driverImage1;

    @NonNull
    public final ImageView driverImage2;

    @NonNull
    public final MaterialCardView driverImageContainer1;

    @NonNull
    public final MaterialCardView driverImageContainer2;

    @NonNull
    public final SkeletonLoadingView driverImageLoading1;

    @NonNull
    public final SkeletonLoadingView driverImageLoading2;

    @NonNull
    public final WrapWidthTextView driverName1;

    @NonNull
    public final WrapWidthTextView driverName2;

    @NonNull
    public final SkeletonLoadingView driverNameLoading1;

    @NonNull
    public final SkeletonLoadingView driverNameLoading2;

    @NonNull
    public final TextView driverRating1;

    @NonNull
    public final TextView driverRating2;

    @NonNull
    public final TextView driverRatingStar1;

    @NonNull
    public final TextView driverRatingStar2;

    @NonNull
    public final Placeholder driverTop1;

    @NonNull
    public final Placeholder driverTop2;

    @NonNull
    public final Placeholder imageSpacer1;

    @NonNull
    public final Placeholder imageSpacer2;

    @NonNull
    public final MaterialCardView instructionsCard;

    @NonNull
    public final TextView instructionsDescription;

    @NonNull
    public final TextView instructionsLabel;

    @NonNull
    public final LinearLayout layoutRef;

    @NonNull
    public final LinearLayout layoutVendor;

    @NonNull
    public final LinearLayout loadingTextLayout;

    @NonNull
    public final FloatingButton myLocation;

    @NonNull
    public final IconicsButton myLocationIcon;

    @NonNull
    public final SkeletonLoaderBinding paymentDetail;

    @NonNull
    public final AddressItemBinding pickupBox;

    @NonNull
    public final View pill1;

    @NonNull
    public final View pill2;

    @NonNull
    public final View pill3;

    @NonNull
    public final SkeletonLoaderBinding promoDetail;

    @NonNull
    public final FloatingButton shareBookingBtn1;

    @NonNull
    public final MaterialCardView shareBookingBtn2;

    @NonNull
    public final IconicsTextView shareBookingIcon1;

    @NonNull
    public final IconicsTextView shareBookingIcon2;

    @NonNull
    public final TextSwitcher stageMessageText;

    @NonNull
    public final TextSwitcher stageTitleText;

    @NonNull
    public final MaterialCardView stagesCard;

    @NonNull
    public final LottieAnimationView star1;

    @NonNull
    public final LottieAnimationView star2;

    @NonNull
    public final LottieAnimationView star3;

    @NonNull
    public final LottieAnimationView star4;

    @NonNull
    public final LottieAnimationView star5;

    @NonNull
    public final MaterialCardView submitRating;

    @NonNull
    public final TextView submitRatingTxt;

    @NonNull
    public final SkeletonLoaderBinding timeDetail;

    @NonNull
    public final TextView titleVendor;

    @NonNull
    public final TextView txtJobId;

    @NonNull
    public final TextView txtJobStatus;

    @NonNull
    public final TextView txtJobTitle;

    @NonNull
    public final TextView txtVendor;

    @NonNull
    public final SkeletonLoaderBinding vehicleDetail;

    @NonNull
    public final TextView vehicleDetails1;

    @NonNull
    public final TextView vehicleDetails2;

    @NonNull
    public final SkeletonLoadingView vehicleDetailsLoading1;

    @NonNull
    public final SkeletonLoadingView vehicleDetailsLoading2;

    @NonNull
    public final AddressItemBinding via1Box;

    @NonNull
    public final AddressItemBinding via2Box;

    public HomeScreenBinding2(@NonNull final FrameLayout rootView, @NonNull final MaterialCardView bookingDetailsCard, @NonNull final MaterialCardView bookingDetailsDeferredLayout, @NonNull final TextView bookingDetailsDeferredMessage, @NonNull final TextView bookingDetailsDeferredTitle, @NonNull final FrameLayout bookingDetailsFrame, @NonNull final View bookingDetailsGradientBackground, @NonNull final LinearLayout bookingDetailsRewardsContainer, @NonNull final ImageView bookingDetailsRewardsGift, @NonNull final FrameLayout bookingDetailsScreen, @NonNull final CoordinatorLayout bookingDetailsSheet, @NonNull final TextView bookingDetaisRewardsTxt, @NonNull final LinearLayout bookingRating, @NonNull final MaterialCardView bottomSheet, @NonNull final NestedScrollView bottomSheetLayout, @NonNull final FrameLayout btnLayout, @NonNull final IconicsTextView callDriverIcon1, @NonNull final IconicsTextView callDriverIcon2, @NonNull final FloatingButton cancel1, @NonNull final MaterialCardView cancel2, @NonNull final FrameLayout cancelAction1, @NonNull final FrameLayout cancelAction2, @NonNull final IconicsTextView cancelIcon1, @NonNull final IconicsTextView cancelIcon2, @NonNull final SkeletonLoaderBinding costDetail, @NonNull final SkeletonLoaderBinding dateDetail, @NonNull final AddressItemBinding destinationBox, @NonNull final View divider1, @NonNull final View divider2, @NonNull final TextView driverBadgeId1, @NonNull final TextView driverBadgeId2, @NonNull final MaterialCardView driverCard1, @NonNull final MaterialCardView driverCard2, @NonNull final ConstraintLayout driverDetails1, @NonNull final ConstraintLayout driverDetails2, @NonNull final ImageView driverImage1, @NonNull final ImageView driverImage2, @NonNull final MaterialCardView driverImageContainer1, @NonNull final MaterialCardView driverImageContainer2, @NonNull final SkeletonLoadingView driverImageLoading1, @NonNull final SkeletonLoadingView driverImageLoading2, @NonNull final WrapWidthTextView driverName1, @NonNull final WrapWidthTextView driverName2, @NonNull final SkeletonLoadingView driverNameLoading1, @NonNull final SkeletonLoadingView driverNameLoading2, @NonNull final TextView driverRating1, @NonNull final TextView driverRating2, @NonNull final TextView driverRatingStar1, @NonNull final TextView driverRatingStar2, @NonNull final Placeholder driverTop1, @NonNull final Placeholder driverTop2, @NonNull final Placeholder imageSpacer1, @NonNull final Placeholder imageSpacer2, @NonNull final MaterialCardView instructionsCard, @NonNull final TextView instructionsDescription, @NonNull final TextView instructionsLabel, @NonNull final LinearLayout layoutRef, @NonNull final LinearLayout layoutVendor, @NonNull final LinearLayout loadingTextLayout, @NonNull final FloatingButton myLocation, @NonNull final IconicsButton myLocationIcon, @NonNull final SkeletonLoaderBinding paymentDetail, @NonNull final AddressItemBinding pickupBox, @NonNull final View pill1, @NonNull final View pill2, @NonNull final View pill3, @NonNull final SkeletonLoaderBinding promoDetail, @NonNull final FloatingButton shareBookingBtn1, @NonNull final MaterialCardView shareBookingBtn2, @NonNull final IconicsTextView shareBookingIcon1, @NonNull final IconicsTextView shareBookingIcon2, @NonNull final TextSwitcher stageMessageText, @NonNull final TextSwitcher stageTitleText, @NonNull final MaterialCardView stagesCard, @NonNull final LottieAnimationView star1, @NonNull final LottieAnimationView star2, @NonNull final LottieAnimationView star3, @NonNull final LottieAnimationView star4, @NonNull final LottieAnimationView star5, @NonNull final MaterialCardView submitRating, @NonNull final TextView submitRatingTxt, @NonNull final SkeletonLoaderBinding timeDetail, @NonNull final TextView titleVendor, @NonNull final TextView txtJobId, @NonNull final TextView txtJobStatus, @NonNull final TextView txtJobTitle, @NonNull final TextView txtVendor, @NonNull final SkeletonLoaderBinding vehicleDetail, @NonNull final TextView vehicleDetails1, @NonNull final TextView vehicleDetails2, @NonNull final SkeletonLoadingView vehicleDetailsLoading1, @NonNull final SkeletonLoadingView vehicleDetailsLoading2, @NonNull final AddressItemBinding via1Box, @NonNull final AddressItemBinding via2Box) {
        this.root = rootView;
        this.bookingDetailsCard = bookingDetailsCard;
        this.bookingDetailsDeferredLayout = bookingDetailsDeferredLayout;
        this.bookingDetailsDeferredMessage = bookingDetailsDeferredMessage;
        this.bookingDetailsDeferredTitle = bookingDetailsDeferredTitle;
        this.bookingDetailsFrame = bookingDetailsFrame;
        this.bookingDetailsGradientBackground = bookingDetailsGradientBackground;
        this.bookingDetailsRewardsContainer = bookingDetailsRewardsContainer;
        this.bookingDetailsRewardsGift = bookingDetailsRewardsGift;
        this.bookingDetailsScreen = bookingDetailsScreen;
        this.bookingDetailsSheet = bookingDetailsSheet;
        this.bookingDetaisRewardsTxt = bookingDetaisRewardsTxt;
        this.bookingRating = bookingRating;
        this.bottomSheet = bottomSheet;
        this.bottomSheetLayout = bottomSheetLayout;
        this.btnLayout = btnLayout;
        this.callDriverIcon1 = callDriverIcon1;
        this.callDriverIcon2 = callDriverIcon2;
        this.cancel1 = cancel1;
        this.cancel2 = cancel2;
        this.cancelAction1 = cancelAction1;
        this.cancelAction2 = cancelAction2;
        this.cancelIcon1 = cancelIcon1;
        this.cancelIcon2 = cancelIcon2;
        this.costDetail = costDetail;
        this.dateDetail = dateDetail;
        this.destinationBox = destinationBox;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.driverBadgeId1 = driverBadgeId1;
        this.driverBadgeId2 = driverBadgeId2;
        this.driverCard1 = driverCard1;
        this.driverCard2 = driverCard2;
        this.driverDetails1 = driverDetails1;
        this.driverDetails2 = driverDetails2;
        this.driverImage1 = driverImage1;
        this.driverImage2 = driverImage2;
        this.driverImageContainer1 = driverImageContainer1;
        this.driverImageContainer2 = driverImageContainer2;
        this.driverImageLoading1 = driverImageLoading1;
        this.driverImageLoading2 = driverImageLoading2;
        this.driverName1 = driverName1;
        this.driverName2 = driverName2;
        this.driverNameLoading1 = driverNameLoading1;
        this.driverNameLoading2 = driverNameLoading2;
        this.driverRating1 = driverRating1;
        this.driverRating2 = driverRating2;
        this.driverRatingStar1 = driverRatingStar1;
        this.driverRatingStar2 = driverRatingStar2;
        this.driverTop1 = driverTop1;
        this.driverTop2 = driverTop2;
        this.imageSpacer1 = imageSpacer1;
        this.imageSpacer2 = imageSpacer2;
        this.instructionsCard = instructionsCard;
        this.instructionsDescription = instructionsDescription;
        this.instructionsLabel = instructionsLabel;
        this.layoutRef = layoutRef;
        this.layoutVendor = layoutVendor;
        this.loadingTextLayout = loadingTextLayout;
        this.myLocation = myLocation;
        this.myLocationIcon = myLocationIcon;
        this.paymentDetail = paymentDetail;
        this.pickupBox = pickupBox;
        this.pill1 = pill1;
        this.pill2 = pill2;
        this.pill3 = pill3;
        this.promoDetail = promoDetail;
        this.shareBookingBtn1 = shareBookingBtn1;
        this.shareBookingBtn2 = shareBookingBtn2;
        this.shareBookingIcon1 = shareBookingIcon1;
        this.shareBookingIcon2 = shareBookingIcon2;
        this.stageMessageText = stageMessageText;
        this.stageTitleText = stageTitleText;
        this.stagesCard = stagesCard;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.submitRating = submitRating;
        this.submitRatingTxt = submitRatingTxt;
        this.timeDetail = timeDetail;
        this.titleVendor = titleVendor;
        this.txtJobId = txtJobId;
        this.txtJobStatus = txtJobStatus;
        this.txtJobTitle = txtJobTitle;
        this.txtVendor = txtVendor;
        this.vehicleDetail = vehicleDetail;
        this.vehicleDetails1 = vehicleDetails1;
        this.vehicleDetails2 = vehicleDetails2;
        this.vehicleDetailsLoading1 = vehicleDetailsLoading1;
        this.vehicleDetailsLoading2 = vehicleDetailsLoading2;
        this.via1Box = via1Box;
        this.via2Box = via2Box;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static HomeScreenBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.booking_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeScreenBinding2 bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bookingDetailsCard, R.id.bookingDetailsDeferredLayout, R.id.bookingDetailsDeferredMessage, R.id.bookingDetailsDeferredTitle, R.id.bookingDetailsFrame, R.id.bookingDetailsGradientBackground, R.id.bookingDetailsRewardsContainer, R.id.bookingDetailsRewardsGift, R.id.bookingDetailsScreen, R.id.bookingDetailsSheet, R.id.bookingDetaisRewardsTxt, R.id.bookingRating, R.id.bottomSheet, R.id.bottomSheetLayout, R.id.btnLayout, R.id.callDriverIcon1, R.id.callDriverIcon2, R.id.cancel1, R.id.cancel2, R.id.cancelAction1, R.id.cancelAction2, R.id.cancelIcon1, R.id.cancelIcon2, R.id.costDetail, R.id.dateDetail, R.id.destinationBox, R.id.divider1, R.id.divider2, R.id.driverBadgeId1, R.id.driverBadgeId2, R.id.driverCard1, R.id.driverCard2, R.id.driverDetails1, R.id.driverDetails2, R.id.driverImage1, R.id.driverImage2, R.id.driverImageContainer1, R.id.driverImageContainer2, R.id.driverImageLoading1, R.id.driverImageLoading2, R.id.driverName1, R.id.driverName2, R.id.driverNameLoading1, R.id.driverNameLoading2, R.id.driverRating1, R.id.driverRating2, R.id.driverRatingStar1, R.id.driverRatingStar2, R.id.driverTop1, R.id.driverTop2, R.id.imageSpacer1, R.id.imageSpacer2, R.id.instructionsCard, R.id.instructionsDescription, R.id.instructionsLabel, R.id.layoutRef, R.id.layoutVendor, R.id.loadingTextLayout, R.id.myLocation, R.id.myLocationIcon, R.id.paymentDetail, R.id.pickupBox, R.id.pill1, R.id.pill2, R.id.pill3, R.id.promoDetail, R.id.shareBookingBtn1, R.id.shareBookingBtn2, R.id.shareBookingIcon1, R.id.shareBookingIcon2, R.id.stageMessageText, R.id.stageTitleText, R.id.stagesCard, R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.submitRating, R.id.submitRatingTxt, R.id.timeDetail, R.id.titleVendor, R.id.txtJobId, R.id.txtJobStatus, R.id.txtJobTitle, R.id.txtVendor, R.id.vehicleDetail, R.id.vehicleDetails1, R.id.vehicleDetails2, R.id.vehicleDetailsLoading1, R.id.vehicleDetailsLoading2, R.id.via1Box, R.id.via2Box};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new HomeScreenBinding2((FrameLayout) rootView, (MaterialCardView) views[0], (MaterialCardView) views[1], (TextView) views[2], (TextView) views[3], (FrameLayout) views[4], (View) views[5], (LinearLayout) views[6], (ImageView) views[7], (FrameLayout) views[8], (CoordinatorLayout) views[9], (TextView) views[10], (LinearLayout) views[11], (MaterialCardView) views[12], (NestedScrollView) views[13], (FrameLayout) views[14], (IconicsTextView) views[15], (IconicsTextView) views[16], (FloatingButton) views[17], (MaterialCardView) views[18], (FrameLayout) views[19], (FrameLayout) views[20], (IconicsTextView) views[21], (IconicsTextView) views[22], SkeletonLoaderBinding.bind(views[23]), SkeletonLoaderBinding.bind(views[24]), AddressItemBinding.bind(views[25]), (View) views[26], (View) views[27], (TextView) views[28], (TextView) views[29], (MaterialCardView) views[30], (MaterialCardView) views[31], (ConstraintLayout) views[32], (ConstraintLayout) views[33], (ImageView) views[34], (ImageView) views[35], (MaterialCardView) views[36], (MaterialCardView) views[37], (SkeletonLoadingView) views[38], (SkeletonLoadingView) views[39], (WrapWidthTextView) views[40], (WrapWidthTextView) views[41], (SkeletonLoadingView) views[42], (SkeletonLoadingView) views[43], (TextView) views[44], (TextView) views[45], (TextView) views[46], (TextView) views[47], (Placeholder) views[48], (Placeholder) views[49], (Placeholder) views[50], (Placeholder) views[51], (MaterialCardView) views[52], (TextView) views[53], (TextView) views[54], (LinearLayout) views[55], (LinearLayout) views[56], (LinearLayout) views[57], (FloatingButton) views[58], (IconicsButton) views[59], SkeletonLoaderBinding.bind(views[60]), AddressItemBinding.bind(views[61]), (View) views[62], (View) views[63], (View) views[64], SkeletonLoaderBinding.bind(views[65]), (FloatingButton) views[66], (MaterialCardView) views[67], (IconicsTextView) views[68], (IconicsTextView) views[69], (TextSwitcher) views[70], (TextSwitcher) views[71], (MaterialCardView) views[72], (LottieAnimationView) views[73], (LottieAnimationView) views[74], (LottieAnimationView) views[75], (LottieAnimationView) views[76], (LottieAnimationView) views[77], (MaterialCardView) views[78], (TextView) views[79], SkeletonLoaderBinding.bind(views[80]), (TextView) views[81], (TextView) views[82], (TextView) views[83], (TextView) views[84], (TextView) views[85], SkeletonLoaderBinding.bind(views[86]), (TextView) views[87], (TextView) views[88], (SkeletonLoadingView) views[89], (SkeletonLoadingView) views[90], AddressItemBinding.bind(views[91]), AddressItemBinding.bind(views[92]));
    }
}
