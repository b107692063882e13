package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class CardEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final CardViewEditText firstEdit;

    @NonNull
    public final CardViewEditText secondEdit;

    /**
     * firstEdit and secondEdit are both CardViewEditText, so a swapped call compiles and silently
     * swaps the fields; reach title and subtitle through rootView.
     */
    public CardEditBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView card,
            @NonNull TextView title, @NonNull CardViewEditText firstEdit, @NonNull CardViewEditText secondEdit,
            @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.card = card;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
