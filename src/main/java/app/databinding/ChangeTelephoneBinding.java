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
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.zcars.oldham.R;

public final class ChangeTelephoneBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView changeTelephone;

    @NonNull
    public final MaterialCardView changeTelephoneConfirm;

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
    public final CardViewEditText telephonePassword;

    @NonNull
    public final TextView telephoneTitle;

    public ChangeTelephoneBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView changeTelephone, @NonNull final MaterialCardView changeTelephoneConfirm, @NonNull final Spinner country, @NonNull final IconicsTextView countryCaret, @NonNull final ProgressBar countryProgressBar, @NonNull final TextView intDialCode, @NonNull final EditText telephone, @NonNull final CardViewEditText telephonePassword, @NonNull final TextView telephoneTitle) {
        this.root = rootView;
        this.changeTelephone = changeTelephone;
        this.changeTelephoneConfirm = changeTelephoneConfirm;
        this.country = country;
        this.countryCaret = countryCaret;
        this.countryProgressBar = countryProgressBar;
        this.intDialCode = intDialCode;
        this.telephone = telephone;
        this.telephonePassword = telephonePassword;
        this.telephoneTitle = telephoneTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ChangeTelephoneBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.change_telephone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeTelephoneBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.changeTelephone, R.id.changeTelephoneConfirm, R.id.country, R.id.countryCaret, R.id.countryProgressBar, R.id.intDialCode, R.id.telephone, R.id.telephonePassword, R.id.telephoneTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ChangeTelephoneBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (MaterialCardView) views[1], (Spinner) views[2], (IconicsTextView) views[3], (ProgressBar) views[4], (TextView) views[5], (EditText) views[6], (CardViewEditText) views[7], (TextView) views[8]);
    }
}
