package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a labelled Spinner row.
 */
public final class SpinnerRowBinding implements ViewBinding {
    public final TextView labelText;

    public final Spinner spinner;

    public final LinearLayout root;

    /**
     * iconCard is required but not stored, so it can only be reached through root.
     */
    public SpinnerRowBinding(@NonNull LinearLayout root2, @NonNull MaterialCardView iconCard, @NonNull TextView labelText2, @NonNull Spinner spinner2) {
        this.root = root2;
        this.labelText = labelText2;
        this.spinner = spinner2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
