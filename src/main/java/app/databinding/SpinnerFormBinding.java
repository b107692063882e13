package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class SpinnerFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final IconicsTextView icon;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView label;

    @NonNull
    public final EditText editText;

    @NonNull
    public final MaterialCardView firstCard;

    @NonNull
    public final MaterialCardView secondCard;

    @NonNull
    public final TextView errorText;

    /**
     * Mapping is by position: spinnerView to spinner, arrowIcon to icon, loading to progress,
     * spinnerCard to firstCard, editCard to secondCard.
     */
    public SpinnerFormBinding(@NonNull RelativeLayout rootView, @NonNull Spinner spinnerView,
                               @NonNull IconicsTextView arrowIcon, @NonNull ProgressBar loading,
                               @NonNull TextView selected, @NonNull EditText editText, @NonNull MaterialCardView spinnerCard,
                               @NonNull MaterialCardView editCard, @NonNull TextView errorText, @NonNull TextView label) {
        this.rootView = rootView;
        this.spinner = spinnerView;
        this.icon = arrowIcon;
        this.progress = loading;
        // label holds the selected argument, not the label argument; selected, errorText and label
        // are all TextView, so order must be exact.
        this.label = selected;
        this.editText = editText;
        this.firstCard = spinnerCard;
        this.secondCard = editCard;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
