package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class EditCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CardViewEditText editText;

    @NonNull
    public final MaterialCardView card;

    /**
     * dateCard is stored as card; no field holds label, so reach it through rootView.
     */
    public EditCardBinding(@NonNull RelativeLayout rootView,
            @NonNull CardViewEditText editText,
            @NonNull MaterialCardView dateCard,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.editText = editText;
        this.card = dateCard;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
