package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class EditAddressBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView textView;

    @NonNull
    public final MaterialCardView card;

    /**
     * textView holds flightDetails and card holds iconCard; headerCard and iconCard are both
     * MaterialCardView, so swapping them compiles but changes which card is exposed.
     */
    public EditAddressBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
            @NonNull MaterialCardView headerCard, @NonNull TextView flightDetails,
            @NonNull MaterialCardView iconCard, @NonNull AppCompatImageView icon,
            @NonNull TextView note, @NonNull TextView title) {
        this.rootView = rootView;
        this.editText = editText;
        this.textView = flightDetails;
        this.card = iconCard;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
