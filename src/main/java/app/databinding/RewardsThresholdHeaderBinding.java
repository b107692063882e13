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
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class RewardsThresholdHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView rewardsThresholdAmountIcon;

    @NonNull
    public final LottieAnimationView rewardsThresholdAnimation;

    @NonNull
    public final TextView rewardsThresholdBalanceIcon;

    @NonNull
    public final TextView rewardsThresholdBalanceValue;

    @NonNull
    public final TextView rewardsThresholdDateIcon;

    @NonNull
    public final TextView rewardsThresholdFindOutHow;

    @NonNull
    public final ImageView rewardsThresholdGiftImage;

    @NonNull
    public final ImageView rewardsThresholdGiftStars;

    @NonNull
    public final ImageView rewardsThresholdLine;

    @NonNull
    public final MaterialCardView rewardsThresholdSpendableCard;

    @NonNull
    public final TextView rewardsThresholdSpendableTitle;

    @NonNull
    public final TextView rewardsThresholdSpendableValue;

    @NonNull
    public final TextView rewardsThresholdValue;

    public RewardsThresholdHeaderBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView rewardsThresholdAmountIcon, @NonNull final LottieAnimationView rewardsThresholdAnimation, @NonNull final TextView rewardsThresholdBalanceIcon, @NonNull final TextView rewardsThresholdBalanceValue, @NonNull final TextView rewardsThresholdDateIcon, @NonNull final TextView rewardsThresholdFindOutHow, @NonNull final ImageView rewardsThresholdGiftImage, @NonNull final ImageView rewardsThresholdGiftStars, @NonNull final ImageView rewardsThresholdLine, @NonNull final MaterialCardView rewardsThresholdSpendableCard, @NonNull final TextView rewardsThresholdSpendableTitle, @NonNull final TextView rewardsThresholdSpendableValue, @NonNull final TextView rewardsThresholdValue) {
        this.root = rootView;
        this.rewardsThresholdAmountIcon = rewardsThresholdAmountIcon;
        this.rewardsThresholdAnimation = rewardsThresholdAnimation;
        this.rewardsThresholdBalanceIcon = rewardsThresholdBalanceIcon;
        this.rewardsThresholdBalanceValue = rewardsThresholdBalanceValue;
        this.rewardsThresholdDateIcon = rewardsThresholdDateIcon;
        this.rewardsThresholdFindOutHow = rewardsThresholdFindOutHow;
        this.rewardsThresholdGiftImage = rewardsThresholdGiftImage;
        this.rewardsThresholdGiftStars = rewardsThresholdGiftStars;
        this.rewardsThresholdLine = rewardsThresholdLine;
        this.rewardsThresholdSpendableCard = rewardsThresholdSpendableCard;
        this.rewardsThresholdSpendableTitle = rewardsThresholdSpendableTitle;
        this.rewardsThresholdSpendableValue = rewardsThresholdSpendableValue;
        this.rewardsThresholdValue = rewardsThresholdValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsThresholdHeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_threshold_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsThresholdHeaderBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsThresholdAmountIcon, R.id.rewardsThresholdAnimation, R.id.rewardsThresholdBalanceIcon, R.id.rewardsThresholdBalanceValue, R.id.rewardsThresholdDateIcon, R.id.rewardsThresholdFindOutHow, R.id.rewardsThresholdGiftImage, R.id.rewardsThresholdGiftStars, R.id.rewardsThresholdLine, R.id.rewardsThresholdSpendableCard, R.id.rewardsThresholdSpendableTitle, R.id.rewardsThresholdSpendableValue, R.id.rewardsThresholdValue};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsThresholdHeaderBinding((RelativeLayout) rootView, (TextView) views[0], (LottieAnimationView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (ImageView) views[6], (ImageView) views[7], (ImageView) views[8], (MaterialCardView) views[9], (TextView) views[10], (TextView) views[11], (TextView) views[12]);
    }
}
