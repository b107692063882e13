package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;
import com.zcars.oldham.R;

public final class TabbedListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout bookingListEntriesError;

    @NonNull
    public final LinearLayout bookingListNoEntriesCompleted;

    @NonNull
    public final LinearLayout bookingListNoEntriesUpcoming;

    @NonNull
    public final RecyclerView bookingListRecyclerView;

    @NonNull
    public final TextView bookingListTitle;

    @NonNull
    public final AppCompatImageView completedNoEntriesImage;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final SwipeRefreshLayout refresher;

    @NonNull
    public final View shadow;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final RelativeLayout tabContents;

    @NonNull
    public final TabLayout tabManager;

    @NonNull
    public final LinearLayout topLayout;

    public TabbedListBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout bookingListEntriesError, @NonNull final LinearLayout bookingListNoEntriesCompleted, @NonNull final LinearLayout bookingListNoEntriesUpcoming, @NonNull final RecyclerView bookingListRecyclerView, @NonNull final TextView bookingListTitle, @NonNull final AppCompatImageView completedNoEntriesImage, @NonNull final LinearLayout header, @NonNull final SwipeRefreshLayout refresher, @NonNull final View shadow, @NonNull final LinearLayout tabContainer, @NonNull final RelativeLayout tabContents, @NonNull final TabLayout tabManager, @NonNull final LinearLayout topLayout) {
        this.root = rootView;
        this.bookingListEntriesError = bookingListEntriesError;
        this.bookingListNoEntriesCompleted = bookingListNoEntriesCompleted;
        this.bookingListNoEntriesUpcoming = bookingListNoEntriesUpcoming;
        this.bookingListRecyclerView = bookingListRecyclerView;
        this.bookingListTitle = bookingListTitle;
        this.completedNoEntriesImage = completedNoEntriesImage;
        this.header = header;
        this.refresher = refresher;
        this.shadow = shadow;
        this.tabContainer = tabContainer;
        this.tabContents = tabContents;
        this.tabManager = tabManager;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TabbedListBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.booking_list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedListBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.bookingListEntriesError, R.id.bookingListNoEntriesCompleted, R.id.bookingListNoEntriesUpcoming, R.id.bookingListRecyclerView, R.id.bookingListTitle, R.id.completedNoEntriesImage, R.id.header, R.id.refresher, R.id.shadow, R.id.tabContainer, R.id.tabContents, R.id.tabManager, R.id.topLayout};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TabbedListBinding((RelativeLayout) rootView, (LinearLayout) views[0], (LinearLayout) views[1], (LinearLayout) views[2], (RecyclerView) views[3], (TextView) views[4], (AppCompatImageView) views[5], (LinearLayout) views[6], (SwipeRefreshLayout) views[7], (View) views[8], (LinearLayout) views[9], (RelativeLayout) views[10], (TabLayout) views[11], (LinearLayout) views[12]);
    }
}
