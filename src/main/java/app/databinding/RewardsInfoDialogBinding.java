package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class RewardsInfoDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MaterialCardView rewardsInfoDialogBtn;

    @NonNull
    public final TextView rewardsInfoDialogDescription;

    @NonNull
    public final MaterialCardView rewardsInfoDialogMainHolder;

    public RewardsInfoDialogBinding(@NonNull final FrameLayout rootView, @NonNull final MaterialCardView rewardsInfoDialogBtn, @NonNull final TextView rewardsInfoDialogDescription, @NonNull final MaterialCardView rewardsInfoDialogMainHolder) {
        this.root = rootView;
        this.rewardsInfoDialogBtn = rewardsInfoDialogBtn;
        this.rewardsInfoDialogDescription = rewardsInfoDialogDescription;
        this.rewardsInfoDialogMainHolder = rewardsInfoDialogMainHolder;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsInfoDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsInfoDialogBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsInfoDialogBtn, R.id.rewardsInfoDialogDescription, R.id.rewardsInfoDialogMainHolder};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsInfoDialogBinding((FrameLayout) rootView, (MaterialCardView) views[0], (TextView) views[1], (MaterialCardView) views[2]);
    }
}
