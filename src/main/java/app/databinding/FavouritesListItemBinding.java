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

public final class FavouritesListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final IconicsTextView action;

    @NonNull
    public final TextView address;

    @NonNull
    public final IconicsTextView icon;

    @NonNull
    public final TextView name;

    public FavouritesListItemBinding(@NonNull final LinearLayout rootView, @NonNull final IconicsTextView action, @NonNull final TextView address, @NonNull final IconicsTextView icon, @NonNull final TextView name) {
        this.root = rootView;
        this.action = action;
        this.address = address;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FavouritesListItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.favourites_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavouritesListItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.action, R.id.address, R.id.icon, R.id.name};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new FavouritesListItemBinding((LinearLayout) rootView, (IconicsTextView) views[0], (TextView) views[1], (IconicsTextView) views[2], (TextView) views[3]);
    }
}
