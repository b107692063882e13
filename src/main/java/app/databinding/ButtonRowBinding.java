/*
 * Holds a RelativeLayout root and one Button for a row; it has no bind or inflate method, so
 * callers find the views themselves and pass them to the constructor, and getRoot returns the
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    public ButtonRowBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
            @NonNull TextView mergedLabel, @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
