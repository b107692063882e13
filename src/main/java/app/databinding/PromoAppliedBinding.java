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

public final class PromoAppliedBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView emoji;

    @NonNull
    public final MaterialCardView mainHolder;

    @NonNull
    public final MaterialCardView promoDialogConfirmBtn;

    @NonNull
    public final MaterialCardView promoDialogDeclineBtn;

    @NonNull
    public final TextView title;

    public PromoAppliedBinding(@NonNull final FrameLayout rootView, @NonNull final TextView description, @NonNull final TextView emoji, @NonNull final MaterialCardView mainHolder, @NonNull final MaterialCardView promoDialogConfirmBtn, @NonNull final MaterialCardView promoDialogDeclineBtn, @NonNull final TextView title) {
        this.root = rootView;
        this.description = description;
        this.emoji = emoji;
        this.mainHolder = mainHolder;
        this.promoDialogConfirmBtn = promoDialogConfirmBtn;
        this.promoDialogDeclineBtn = promoDialogDeclineBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PromoAppliedBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.prompt_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoAppliedBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.description, R.id.emoji, R.id.mainHolder, R.id.promoDialogConfirmBtn, R.id.promoDialogDeclineBtn, R.id.title};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new PromoAppliedBinding((FrameLayout) rootView, (TextView) views[0], (TextView) views[1], (MaterialCardView) views[2], (MaterialCardView) views[3], (MaterialCardView) views[4], (TextView) views[5]);
    }
}
