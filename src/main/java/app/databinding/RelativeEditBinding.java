/*
 * Exposes a RelativeLayout form row as final fields: title, inner layout, two icons, caption, an
 * EditText input and two cards. The binding is constructed directly from views already found and
 * does no lookup of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class RelativeEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout innerLayout;

    @NonNull
    public final IconicsImageView iconLeft;

    @NonNull
    public final IconicsImageView iconRight;

    @NonNull
    public final TextView caption;

    @NonNull
    public final EditText input;

    @NonNull
    public final MaterialCardView cardLeft;

    @NonNull
    public final MaterialCardView saveFavourite;

    /**
     * Fields are filled by the assignments in this body, not by name: iconLeft and iconRight come
     * from their same-named arguments, and saveFavourite takes cardRight. Callers must pass all
     * thirteen views in the declared order, because several share a type and a swapped pair would
     * still compile.
     */
    public RelativeEditBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView titleText,
            @NonNull final MaterialCardView titleCard, @NonNull final RelativeLayout innerLayout,
            @NonNull final TextView innerText, @NonNull final IconicsImageView iconCenter,
            @NonNull final IconicsImageView iconLeft, @NonNull final IconicsImageView iconRight,
            @NonNull final TextView caption, @NonNull final EditText input,
            @NonNull final MaterialCardView cardLeft, @NonNull final TextView cardText,
            @NonNull final MaterialCardView cardRight) {
        this.root = rootView;
        this.titleText = titleText;
        this.innerLayout = innerLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.caption = caption;
        this.input = input;
        this.cardLeft = cardLeft;
        this.saveFavourite = cardRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
