/*
 * Holds a RelativeLayout root and its RecyclerView as final fields, built from views the caller
 * passes to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RelativeListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RecyclerView list;

    /**
     * The two fields take rootView and list; no other view is exposed by this class.
     */
    public RelativeListBinding(@NonNull final RelativeLayout rootView, @NonNull final RecyclerView list,
            @NonNull final TextView textView, @NonNull final View divider) {
        this.root = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
