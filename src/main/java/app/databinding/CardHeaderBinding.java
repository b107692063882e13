package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds views of one inflated layout; the constructor only stores references and never looks up or
 * checks views.
 */
public final class CardHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final CardListBinding2 cardList;

    public CardHeaderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout row,
            @NonNull LinearLayout footer, @NonNull ImageView icon,
            @NonNull CardListBinding2 cardList, @NonNull TextView title, @NonNull TextView message2) {
        this.rootView = rootView;
        this.row = row;
        this.cardList = cardList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
