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
import com.zcars.oldham.R;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView loadingScreenOldImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public HeaderBinding(@NonNull final RelativeLayout rootView, @NonNull final ImageView loadingScreenOldImage, @NonNull final TextView loadingScreenOldName, @NonNull final TextView loadingScreenOldSlogan) {
        this.root = rootView;
        this.loadingScreenOldImage = loadingScreenOldImage;
        this.firstText = loadingScreenOldName;
        this.secondText = loadingScreenOldSlogan;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.loading_screen_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.loadingScreenOldImage, R.id.loadingScreenOldName, R.id.loadingScreenOldSlogan};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new HeaderBinding((RelativeLayout) rootView, (ImageView) views[0], (TextView) views[1], (TextView) views[2]);
    }
}
