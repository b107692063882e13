package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zcars.oldham.R;

public final class RewardsSuccessHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView rewardsSuccessAmountIcon;

    @NonNull
    public final LottieAnimationView rewardsSuccessAnimation;

    @NonNull
    public final TextView rewardsSuccessBalanceIcon;

    @NonNull
    public final TextView rewardsSuccessBalanceValue;

    @NonNull
    public final TextView rewardsSuccessDateIcon;

    @NonNull
    public final TextView rewardsSuccessFindOutHow;

    @NonNull
    public final ImageView rewardsSuccessGiftImage;

    @NonNull
    public final ImageView rewardsSuccessGiftStars;

    @NonNull
    public final ImageView rewardsSuccessLine;

    public RewardsSuccessHeaderBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView rewardsSuccessAmountIcon, @NonNull final LottieAnimationView rewardsSuccessAnimation, @NonNull final TextView rewardsSuccessBalanceIcon, @NonNull final TextView rewardsSuccessBalanceValue, @NonNull final TextView rewardsSuccessDateIcon, @NonNull final TextView rewardsSuccessFindOutHow, @NonNull final ImageView rewardsSuccessGiftImage, @NonNull final ImageView rewardsSuccessGiftStars, @NonNull final ImageView rewardsSuccessLine) {
        this.root = rootView;
        this.rewardsSuccessAmountIcon = rewardsSuccessAmountIcon;
        this.rewardsSuccessAnimation = rewardsSuccessAnimation;
        this.rewardsSuccessBalanceIcon = rewardsSuccessBalanceIcon;
        this.rewardsSuccessBalanceValue = rewardsSuccessBalanceValue;
        this.rewardsSuccessDateIcon = rewardsSuccessDateIcon;
        this.rewardsSuccessFindOutHow = rewardsSuccessFindOutHow;
        this.rewardsSuccessGiftImage = rewardsSuccessGiftImage;
        this.rewardsSuccessGiftStars = rewardsSuccessGiftStars;
        this.rewardsSuccessLine = rewardsSuccessLine;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsSuccessHeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_success_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsSuccessHeaderBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsSuccessAmountIcon, R.id.rewardsSuccessAnimation, R.id.rewardsSuccessBalanceIcon, R.id.rewardsSuccessBalanceValue, R.id.rewardsSuccessDateIcon, R.id.rewardsSuccessFindOutHow, R.id.rewardsSuccessGiftImage, R.id.rewardsSuccessGiftStars, R.id.rewardsSuccessLine};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsSuccessHeaderBinding((RelativeLayout) rootView, (TextView) views[0], (LottieAnimationView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (ImageView) views[6], (ImageView) views[7], (ImageView) views[8]);
    }
}
