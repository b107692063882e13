package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardVerificationWebView;
import com.zcars.oldham.R;

public final class CardVerificationFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final CardVerificationWebView cardVerificationWebView;

    public CardVerificationFragmentBinding(@NonNull final FrameLayout rootView, @NonNull final CardVerificationWebView cardVerificationWebView) {
        this.root = rootView;
        this.cardVerificationWebView = cardVerificationWebView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardVerificationFragmentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.card_verification_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardVerificationFragmentBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardVerificationWebView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardVerificationFragmentBinding((FrameLayout) rootView, (CardVerificationWebView) views[0]);
    }
}
