package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Binding for a LinearLayout holding a CardViewEditText search field and a hint TextView, both
 * final and set once. getRoot() returns the root.
 */
public final class LinearSearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText searchField;

    @NonNull
    public final TextView hintText;

    public LinearSearchBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText searchField,
            @NonNull final TextView hintText) {
        this.root = rootView;
        this.searchField = searchField;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
