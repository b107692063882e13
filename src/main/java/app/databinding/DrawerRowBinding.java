package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class DrawerRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final IconicsTextView menuIcon;

    @NonNull
    public final TextView rowItem;

    public DrawerRowBinding(@NonNull final LinearLayout rootView, @NonNull final IconicsTextView menuIcon, @NonNull final TextView rowItem) {
        this.root = rootView;
        this.menuIcon = menuIcon;
        this.rowItem = rowItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DrawerRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.drawer_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerRowBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.menuIcon, R.id.rowItem};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new DrawerRowBinding((LinearLayout) rootView, (IconicsTextView) views[0], (TextView) views[1]);
    }
}
