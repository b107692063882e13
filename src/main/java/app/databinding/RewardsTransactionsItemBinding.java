package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class RewardsTransactionsItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView rewardsTransactionsAmount;

    @NonNull
    public final TextView rewardsTransactionsBalance;

    @NonNull
    public final TextView rewardsTransactionsDate;

    public RewardsTransactionsItemBinding(@NonNull final LinearLayout rootView, @NonNull final TextView rewardsTransactionsAmount, @NonNull final TextView rewardsTransactionsBalance, @NonNull final TextView rewardsTransactionsDate) {
        this.root = rootView;
        this.rewardsTransactionsAmount = rewardsTransactionsAmount;
        this.rewardsTransactionsBalance = rewardsTransactionsBalance;
        this.rewardsTransactionsDate = rewardsTransactionsDate;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RewardsTransactionsItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rewards_transactions_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardsTransactionsItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.rewardsTransactionsAmount, R.id.rewardsTransactionsBalance, R.id.rewardsTransactionsDate};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RewardsTransactionsItemBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2]);
    }
}
