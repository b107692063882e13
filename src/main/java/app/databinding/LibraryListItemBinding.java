package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class LibraryListItemBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView root;

    @NonNull
    public final LinearLayout libraryBottomContainer;

    @NonNull
    public final TextView libraryCreator;

    @NonNull
    public final TextView libraryDescription;

    @NonNull
    public final TextView libraryLicense;

    @NonNull
    public final TextView libraryName;

    @NonNull
    public final TextView libraryVersion;

    public LibraryListItemBinding(@NonNull final MaterialCardView rootView, @NonNull final LinearLayout libraryBottomContainer, @NonNull final TextView libraryCreator, @NonNull final TextView libraryDescription, @NonNull final TextView libraryLicense, @NonNull final TextView libraryName, @NonNull final TextView libraryVersion) {
        this.root = rootView;
        this.libraryBottomContainer = libraryBottomContainer;
        this.libraryCreator = libraryCreator;
        this.libraryDescription = libraryDescription;
        this.libraryLicense = libraryLicense;
        this.libraryName = libraryName;
        this.libraryVersion = libraryVersion;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LibraryListItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.library_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibraryListItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.libraryBottomContainer, R.id.libraryCreator, R.id.libraryDescription, R.id.libraryLicense, R.id.libraryName, R.id.libraryVersion};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new LibraryListItemBinding((MaterialCardView) rootView, (LinearLayout) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5]);
    }
}
