package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Binding for a LinearLayout row with two IconicsTextView fields, leading and trailing, each set
 * once.
 */
public final class LinearIconBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final IconicsTextView leadingIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final IconicsTextView trailingIcon;

    @NonNull
    public final TextView valueText;

    /**
     * The two icons share a type, as do titleText and valueText, so argument order alone decides
     * which is which.
     */
    public LinearIconBinding(@NonNull final LinearLayout rootView, @NonNull final IconicsTextView leadingIcon,
            @NonNull final TextView titleText, @NonNull final IconicsTextView trailingIcon,
            @NonNull final TextView valueText) {
        this.root = rootView;
        this.leadingIcon = leadingIcon;
        this.titleText = titleText;
        this.trailingIcon = trailingIcon;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
