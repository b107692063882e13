package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Only rootView is exposed as a field, so reach any child view through it.
 */
public final class LoadingRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public LoadingRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView subtitleText,
            @NonNull LottieAnimationView loading, @NonNull LinearLayout rowLayout) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
