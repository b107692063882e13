package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class LocationPinBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView pinIcon;

    @NonNull
    public final TextView loadingScreenNewMessage;

    @NonNull
    public final RelativeLayout loadingScreenNewRow;

    @NonNull
    public final TextView pinLabel;

    public LocationPinBinding(@NonNull final FrameLayout rootView, @NonNull final ImageView loadingScreenNewLogo, @NonNull final TextView loadingScreenNewMessage, @NonNull final RelativeLayout loadingScreenNewRow, @NonNull final TextView loadingScreenNewSlogan) {
        this.root = rootView;
        this.pinIcon = loadingScreenNewLogo;
        this.loadingScreenNewMessage = loadingScreenNewMessage;
        this.loadingScreenNewRow = loadingScreenNewRow;
        this.pinLabel = loadingScreenNewSlogan;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LocationPinBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.loading_screen_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationPinBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.loadingScreenNewLogo, R.id.loadingScreenNewMessage, R.id.loadingScreenNewRow, R.id.loadingScreenNewSlogan};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new LocationPinBinding((FrameLayout) rootView, (ImageView) views[0], (TextView) views[1], (RelativeLayout) views[2], (TextView) views[3]);
    }
}
