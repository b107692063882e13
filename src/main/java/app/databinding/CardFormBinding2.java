package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a single form field inside a card.
 */
public final class CardFormBinding2 implements ViewBinding {
    public final CardViewEditText input;

    public final MaterialCardView card;

    public final RelativeLayout root;

    /**
     * labelText and errorText are required but not stored. Only the input, the card and root are
     * exposed.
     */
    public CardFormBinding2(@NonNull RelativeLayout root2, @NonNull TextView labelText, @NonNull CardViewEditText input2, @NonNull MaterialCardView card2, @NonNull TextView errorText) {
        this.root = root2;
        this.input = input2;
        this.card = card2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
