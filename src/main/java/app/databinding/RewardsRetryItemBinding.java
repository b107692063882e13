package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class RewardsRetryItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView rewardsRetryItemButton;

    public RewardsRetryItemBinding(@NonNull final FrameLayout rootView, @NonNull final TextView rewardsRetryItemButton) {
        this.root = rootView;
        this.rewardsRetryItemButton = rewardsRetryItemButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsRetryItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_retry_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsRetryItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsRetryItemButton};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsRetryItemBinding((FrameLayout) rootView, (TextView) views[0]);
    }
}
