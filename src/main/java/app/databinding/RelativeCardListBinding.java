/*
 * Holds a RelativeLayout root with a MaterialCardView and a RecyclerView as final fields, filled
 * through the constructor from views the caller has already found.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class RelativeCardListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final RecyclerView list;

    /**
     * Sets root, card and list once from rootView, card and list; the fields are final, so a new
     * list view needs a new binding.
     */
    public RelativeCardListBinding(@NonNull final RelativeLayout rootView,
            @NonNull final MaterialCardView card, @NonNull final RecyclerView list,
            @NonNull final TextView textView) {
        this.root = rootView;
        this.card = card;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
