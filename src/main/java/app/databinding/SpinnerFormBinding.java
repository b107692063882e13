package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class SpinnerFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Spinner country;

    @NonNull
    public final IconicsTextView countryCaret;

    @NonNull
    public final ProgressBar countryProgressBar;

    @NonNull
    public final TextView intDialCode;

    @NonNull
    public final EditText telephone;

    @NonNull
    public final MaterialCardView telephoneConfirm;

    @NonNull
    public final MaterialCardView telephoneCountryContainer;

    @NonNull
    public final TextView telephoneDescription;

    @NonNull
    public final TextView telephoneTitle;

    public SpinnerFormBinding(@NonNull final RelativeLayout rootView, @NonNull final Spinner country, @NonNull final IconicsTextView countryCaret, @NonNull final ProgressBar countryProgressBar, @NonNull final TextView intDialCode, @NonNull final EditText telephone, @NonNull final MaterialCardView telephoneConfirm, @NonNull final MaterialCardView telephoneCountryContainer, @NonNull final TextView telephoneDescription, @NonNull final TextView telephoneTitle) {
        this.root = rootView;
        this.country = country;
        this.countryCaret = countryCaret;
        this.countryProgressBar = countryProgressBar;
        this.intDialCode = intDialCode;
        this.telephone = telephone;
        this.telephoneConfirm = telephoneConfirm;
        this.telephoneCountryContainer = telephoneCountryContainer;
        this.telephoneDescription = telephoneDescription;
        this.telephoneTitle = telephoneTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SpinnerFormBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.telephone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerFormBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.country, R.id.countryCaret, R.id.countryProgressBar, R.id.intDialCode, R.id.telephone, R.id.telephoneConfirm, R.id.telephoneCountryContainer, R.id.telephoneDescription, R.id.telephoneTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SpinnerFormBinding((RelativeLayout) rootView, (Spinner) views[0], (IconicsTextView) views[1], (ProgressBar) views[2], (TextView) views[3], (EditText) views[4], (MaterialCardView) views[5], (MaterialCardView) views[6], (TextView) views[7], (TextView) views[8]);
    }
}
