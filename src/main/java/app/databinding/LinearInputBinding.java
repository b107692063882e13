package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Same shape as LinearSearchBinding: a LinearLayout root, a CardViewEditText and a hint TextView,
 * all final and set once.
 */
public final class LinearInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText inputField;

    @NonNull
    public final TextView hintText;

    public LinearInputBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText inputField,
            @NonNull final TextView hintText) {
        this.root = rootView;
        this.inputField = inputField;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
