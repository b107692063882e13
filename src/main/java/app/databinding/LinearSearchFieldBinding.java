package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Same shape as LinearSearchBinding: a LinearLayout root, a CardViewEditText field and a hint
 * TextView, each final and set once in the constructor.
 */
public final class LinearSearchFieldBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText searchField;

    @NonNull
    public final TextView hintText;

    public LinearSearchFieldBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText searchField,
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
