/*
 * Holds typed references to a RelativeLayout root, an inner RelativeLayout, two text views and a
 * card, all given to the constructor; getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ListItemCardBinding implements ViewBinding {
    public final RelativeLayout root;

    public final MaterialCardView card;

    public final RelativeLayout leftPanel;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * Fields are filled by name: leftPanel2 to leftPanel, titleText2 to titleText, card2 to card
     * and valueText2 to valueText. labelText sits next to titleText2 with the same type, so
     * swapping them compiles.
     */
    public ListItemCardBinding(@NonNull RelativeLayout root2, @NonNull RelativeLayout leftPanel2, @NonNull TextView labelText, @NonNull TextView titleText2, @NonNull MaterialCardView card2, @NonNull TextView valueText2) {
        this.root = root2;
        this.leftPanel = leftPanel2;
        this.titleText = titleText2;
        this.card = card2;
        this.valueText = valueText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
