package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;
import com.zcars.oldham.R;

public final class RewardsProgressItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final PromoProgressBar progress;

    public RewardsProgressItemBinding(@NonNull final FrameLayout rootView, @NonNull final PromoProgressBar progress) {
        this.root = rootView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsProgressItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_progress_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsProgressItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.progress};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsProgressItemBinding((FrameLayout) rootView, (PromoProgressBar) views[0]);
    }
}
