package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zcars.oldham.R;

public final class LoadingRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView splashMessage;

    @NonNull
    public final LottieAnimationView splashProgress;

    @NonNull
    public final LinearLayout splashRow;

    public LoadingRowBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView splashMessage, @NonNull final LottieAnimationView splashProgress, @NonNull final LinearLayout splashRow) {
        this.root = rootView;
        this.splashMessage = splashMessage;
        this.splashProgress = splashProgress;
        this.splashRow = splashRow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LoadingRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.loading_splash_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingRowBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.splashMessage, R.id.splashProgress, R.id.splashRow};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new LoadingRowBinding((RelativeLayout) rootView, (TextView) views[0], (LottieAnimationView) views[1], (LinearLayout) views[2]);
    }
}
