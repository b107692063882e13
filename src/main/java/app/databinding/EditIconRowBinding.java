/*
 * Holds a RelativeLayout root and two IconicsTextViews supplied by the caller, since it has no
 * bind or inflate method; getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsTextView;

public final class EditIconRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public final IconicsTextView leftIcon;

    @NonNull
    public final IconicsTextView rightIcon;

    /**
     * Parameter cardView2 becomes leftIcon and edit becomes rightIcon.
     */
    public EditIconRowBinding(@NonNull RelativeLayout rootView, @NonNull IconicsTextView cardView2,
            @NonNull IconicsTextView edit) {
        this.rootView = rootView;
        this.leftIcon = cardView2;
        this.rightIcon = edit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
