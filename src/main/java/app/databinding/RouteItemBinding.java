package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class RouteItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout bookingScreen;

    @NonNull
    public final LinearLayout viaBottomFrame;

    @NonNull
    public final ImageView viaGraphic;

    @NonNull
    public final CardListBinding2 viaTopFrame;

    @NonNull
    public final TextView warningDesc;

    @NonNull
    public final TextView warningTitle;

    public RouteItemBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout bookingScreen, @NonNull final LinearLayout viaBottomFrame, @NonNull final ImageView viaGraphic, @NonNull final CardListBinding2 viaTopFrame, @NonNull final TextView warningDesc, @NonNull final TextView warningTitle) {
        this.root = rootView;
        this.bookingScreen = bookingScreen;
        this.viaBottomFrame = viaBottomFrame;
        this.viaGraphic = viaGraphic;
        this.viaTopFrame = viaTopFrame;
        this.warningDesc = warningDesc;
        this.warningTitle = warningTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RouteItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.add_via_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bookingScreen, R.id.viaBottomFrame, R.id.viaGraphic, R.id.viaTopFrame, R.id.warningDesc, R.id.warningTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RouteItemBinding((RelativeLayout) rootView, (LinearLayout) views[0], (LinearLayout) views[1], (ImageView) views[2], CardListBinding2.bind(views[3]), (TextView) views[4], (TextView) views[5]);
    }
}
