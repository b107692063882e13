package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Exposes only the root and its button; reach other child views through rootView.
 */
public final class ButtonRowBinding implements h0.h0.a {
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
    public View a() {
        return rootView;
    }
}
