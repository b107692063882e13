/*
 * Holds typed references to a RelativeLayout root, a text field, an icon text view, three cards
 * and a hint text view, as passed to the constructor; getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class SearchFieldBinding implements ViewBinding {
    public final EditText promo;

    public final IconicsTextView promoClear;

    public final MaterialCardView clearCard;

    public final MaterialCardView firstCard;

    public final MaterialCardView secondCard;

    public final TextView hintText;

    public final RelativeLayout root;

    /**
     * Field names differ from their arguments: promo takes searchInput2 and promoClear takes
     * searchIcon2. hintText takes hintText2, the last of three TextView arguments, so the call
     * site must keep titleText2, detailText and hintText2 in that order for the right view to land
     * in hintText.
     */
    public SearchFieldBinding(@NonNull RelativeLayout root2, @NonNull EditText searchInput2, @NonNull IconicsTextView searchIcon2, @NonNull MaterialCardView clearCard2, @NonNull AppCompatImageView clearIcon, @NonNull TextView titleText2, @NonNull MaterialCardView firstCard2, @NonNull MaterialCardView secondCard2, @NonNull TextView detailText, @NonNull TextView hintText2) {
        this.root = root2;
        this.promo = searchInput2;
        this.promoClear = searchIcon2;
        this.clearCard = clearCard2;
        this.firstCard = firstCard2;
        this.secondCard = secondCard2;
        this.hintText = hintText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
