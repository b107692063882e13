package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Binding for a labelled CardViewEditText inside a LinearLayout. It stores every view it is given.
 */
public final class CardEditTextBinding implements ViewBinding {
    public final CardViewEditText input;

    public final TextView labelText;

    public final LinearLayout root;

    public CardEditTextBinding(@NonNull LinearLayout root2, @NonNull CardViewEditText input2, @NonNull TextView labelText2) {
        this.root = root2;
        this.input = input2;
        this.labelText = labelText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
