package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class SuccessScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final View no;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final RecyclerView transactionsRecycler;

    public SuccessScreenBinding(@NonNull final RelativeLayout rootView, @NonNull final View no, @NonNull final TextView noDataText, @NonNull final RecyclerView transactionsRecycler) {
        this.root = rootView;
        this.no = no;
        this.noDataText = noDataText;
        this.transactionsRecycler = transactionsRecycler;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SuccessScreenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_success_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuccessScreenBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsNoDataDivider, R.id.rewardsNoDataTxt, R.id.rewardsTransactionsRecycler};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SuccessScreenBinding((RelativeLayout) rootView, (View) views[0], (TextView) views[1], (RecyclerView) views[2]);
    }
}
