package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for a screen with tabs and a swipe-to-refresh list, with header rows and a footer row.
 */
public final class TabbedListBinding implements ViewBinding {
    public final LinearLayout leftRow;

    public final LinearLayout centerRow;

    public final LinearLayout rightRow;

    public final RecyclerView recyclerList;

    public final LinearLayout footerRow;

    public final RelativeLayout root;

    public final SwipeRefreshLayout refreshLayout;

    public final TabLayout tabLayout;

    /**
     * titleText, backIcon, divider, emptyLayout, iconRow and centerRowAlt are required but never
     * stored. Note that the field leftRow is filled from the parameter named backRow.
     */
    public TabbedListBinding(@NonNull RelativeLayout root2, @NonNull LinearLayout backRow, @NonNull LinearLayout centerRow2, @NonNull LinearLayout rightRow2, @NonNull RecyclerView recyclerList2, @NonNull TextView titleText, @NonNull AppCompatImageView backIcon, @NonNull LinearLayout footerRow2, @NonNull SwipeRefreshLayout refreshLayout2, @NonNull View divider, @NonNull LinearLayout emptyLayout, @NonNull RelativeLayout iconRow, @NonNull TabLayout tabLayout2, @NonNull LinearLayout centerRowAlt) {
        this.root = root2;
        this.leftRow = backRow;
        this.centerRow = centerRow2;
        this.rightRow = rightRow2;
        this.recyclerList = recyclerList2;
        this.footerRow = footerRow2;
        this.refreshLayout = refreshLayout2;
        this.tabLayout = tabLayout2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
