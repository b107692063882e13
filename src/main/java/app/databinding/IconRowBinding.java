package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Binding for a card showing five icons. Rows are exposed only for the first, second and fourth
 * icons.
 */
public final class IconRowBinding implements ViewBinding {
    public final IconicsTextView firstIcon;

    public final LinearLayout firstRow;

    public final IconicsTextView secondIcon;

    public final LinearLayout secondRow;

    public final IconicsTextView thirdIcon;

    public final TextView titleText;

    public final IconicsTextView fourthIcon;

    public final LinearLayout fourthRow;

    public final IconicsTextView fifthIcon;

    /**
     * This is the androidx CardView, not the MaterialCardView used by the other bindings here.
     */
    public final CardView cardView;

    public final FrameLayout root;

    /**
     * detailText, iconRow and errorText are required but not stored. Only titleText is kept among
     * the plain text views.
     */
    public IconRowBinding(@NonNull FrameLayout root2, @NonNull IconicsTextView firstIcon2, @NonNull LinearLayout firstRow2, @NonNull IconicsTextView secondIcon2, @NonNull LinearLayout secondRow2, @NonNull IconicsTextView thirdIcon2, @NonNull TextView titleText2, @NonNull IconicsTextView fourthIcon2, @NonNull LinearLayout fourthRow2, @NonNull IconicsTextView fifthIcon2, @NonNull TextView detailText, @NonNull LinearLayout iconRow, @NonNull CardView cardView2, @NonNull TextView errorText) {
        this.root = root2;
        this.firstIcon = firstIcon2;
        this.firstRow = firstRow2;
        this.secondIcon = secondIcon2;
        this.secondRow = secondRow2;
        this.thirdIcon = thirdIcon2;
        this.titleText = titleText2;
        this.fourthIcon = fourthIcon2;
        this.fourthRow = fourthRow2;
        this.fifthIcon = fifthIcon2;
        this.cardView = cardView2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
