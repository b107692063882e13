package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.ui.controls.CardAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.SagePayWebView;
import com.zcars.oldham.R;

public final class PaymentFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView addCardConfirm;

    @NonNull
    public final LinearLayout addCardContainer;

    @NonNull
    public final MaterialCardView addCardForm;

    @NonNull
    public final EditText cardNumber;

    @NonNull
    public final MaterialCardView cardNumberContainer;

    @NonNull
    public final TextView cardTitle;

    @NonNull
    public final Button changeAddress;

    @NonNull
    public final TextView changeAddressLabel;

    @NonNull
    public final ImageView chevronIcon;

    @NonNull
    public final LinearLayout chevronRow;

    @NonNull
    public final EditText city;

    @NonNull
    public final MaterialCardView cityContainer;

    @NonNull
    public final Spinner country;

    @NonNull
    public final MaterialCardView countryContainer;

    @NonNull
    public final ProgressBar countryProgressBar;

    @NonNull
    public final EditText cvv;

    @NonNull
    public final MaterialCardView cvvContainer;

    @NonNull
    public final TextView cvvHint;

    @NonNull
    public final EditText expiryDate;

    @NonNull
    public final MaterialCardView expiryDateContainer;

    @NonNull
    public final TextView expiryHint;

    @NonNull
    public final EditText firstAddress;

    @NonNull
    public final MaterialCardView firstAddressContainer;

    @NonNull
    public final EditText firstName;

    @NonNull
    public final MaterialCardView firstNameContainer;

    @NonNull
    public final EditText issue;

    @NonNull
    public final MaterialCardView issueContainer;

    @NonNull
    public final TextView issueHint;

    @NonNull
    public final EditText lastName;

    @NonNull
    public final MaterialCardView lastNameContainer;

    @NonNull
    public final LinearLayout optionalContainer;

    @NonNull
    public final EditText postcode;

    @NonNull
    public final MaterialCardView postcodeContainer;

    @NonNull
    public final SagePayWebView sagePayWebView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final EditText secondAddress;

    @NonNull
    public final MaterialCardView secondAddressContainer;

    @NonNull
    public final EditText startDate;

    @NonNull
    public final MaterialCardView startDateContainer;

    @NonNull
    public final TextView startDateHint;

    @NonNull
    public final CardAutoCompleteTextView state;

    @NonNull
    public final MaterialCardView stateContainer;

    @NonNull
    public final View webViewCover;

    public PaymentFormBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView addCardConfirm, @NonNull final LinearLayout addCardContainer, @NonNull final MaterialCardView addCardForm, @NonNull final EditText cardNumber, @NonNull final MaterialCardView cardNumberContainer, @NonNull final TextView cardTitle, @NonNull final Button changeAddress, @NonNull final TextView changeAddressLabel, @NonNull final ImageView chevronIcon, @NonNull final LinearLayout chevronRow, @NonNull final EditText city, @NonNull final MaterialCardView cityContainer, @NonNull final Spinner country, @NonNull final MaterialCardView countryContainer, @NonNull final ProgressBar countryProgressBar, @NonNull final EditText cvv, @NonNull final MaterialCardView cvvContainer, @NonNull final TextView cvvHint, @NonNull final EditText expiryDate, @NonNull final MaterialCardView expiryDateContainer, @NonNull final TextView expiryHint, @NonNull final EditText firstAddress, @NonNull final MaterialCardView firstAddressContainer, @NonNull final EditText firstName, @NonNull final MaterialCardView firstNameContainer, @NonNull final EditText issue, @NonNull final MaterialCardView issueContainer, @NonNull final TextView issueHint, @NonNull final EditText lastName, @NonNull final MaterialCardView lastNameContainer, @NonNull final LinearLayout optionalContainer, @NonNull final EditText postcode, @NonNull final MaterialCardView postcodeContainer, @NonNull final SagePayWebView sagePayWebView, @NonNull final ScrollView scrollView, @NonNull final EditText secondAddress, @NonNull final MaterialCardView secondAddressContainer, @NonNull final EditText startDate, @NonNull final MaterialCardView startDateContainer, @NonNull final TextView startDateHint, @NonNull final CardAutoCompleteTextView state, @NonNull final MaterialCardView stateContainer, @NonNull final View webViewCover) {
        this.root = rootView;
        this.addCardConfirm = addCardConfirm;
        this.addCardContainer = addCardContainer;
        this.addCardForm = addCardForm;
        this.cardNumber = cardNumber;
        this.cardNumberContainer = cardNumberContainer;
        this.cardTitle = cardTitle;
        this.changeAddress = changeAddress;
        this.changeAddressLabel = changeAddressLabel;
        this.chevronIcon = chevronIcon;
        this.chevronRow = chevronRow;
        this.city = city;
        this.cityContainer = cityContainer;
        this.country = country;
        this.countryContainer = countryContainer;
        this.countryProgressBar = countryProgressBar;
        this.cvv = cvv;
        this.cvvContainer = cvvContainer;
        this.cvvHint = cvvHint;
        this.expiryDate = expiryDate;
        this.expiryDateContainer = expiryDateContainer;
        this.expiryHint = expiryHint;
        this.firstAddress = firstAddress;
        this.firstAddressContainer = firstAddressContainer;
        this.firstName = firstName;
        this.firstNameContainer = firstNameContainer;
        this.issue = issue;
        this.issueContainer = issueContainer;
        this.issueHint = issueHint;
        this.lastName = lastName;
        this.lastNameContainer = lastNameContainer;
        this.optionalContainer = optionalContainer;
        this.postcode = postcode;
        this.postcodeContainer = postcodeContainer;
        this.sagePayWebView = sagePayWebView;
        this.scrollView = scrollView;
        this.secondAddress = secondAddress;
        this.secondAddressContainer = secondAddressContainer;
        this.startDate = startDate;
        this.startDateContainer = startDateContainer;
        this.startDateHint = startDateHint;
        this.state = state;
        this.stateContainer = stateContainer;
        this.webViewCover = webViewCover;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PaymentFormBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.add_card_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentFormBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addCardConfirm, R.id.addCardContainer, R.id.addCardForm, R.id.cardNumber, R.id.cardNumberContainer, R.id.cardTitle, R.id.changeAddress, R.id.changeAddressLabel, R.id.chevronIcon, R.id.chevronRow, R.id.city, R.id.cityContainer, R.id.country, R.id.countryContainer, R.id.countryProgressBar, R.id.cvv, R.id.cvvContainer, R.id.cvvHint, R.id.expiryDate, R.id.expiryDateContainer, R.id.expiryHint, R.id.firstAddress, R.id.firstAddressContainer, R.id.firstName, R.id.firstNameContainer, R.id.issue, R.id.issueContainer, R.id.issueHint, R.id.lastName, R.id.lastNameContainer, R.id.optionalContainer, R.id.postcode, R.id.postcodeContainer, R.id.sagePayWebView, R.id.scrollView, R.id.secondAddress, R.id.secondAddressContainer, R.id.startDate, R.id.startDateContainer, R.id.startDateHint, R.id.state, R.id.stateContainer, R.id.webViewCover};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new PaymentFormBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (LinearLayout) views[1], (MaterialCardView) views[2], (EditText) views[3], (MaterialCardView) views[4], (TextView) views[5], (Button) views[6], (TextView) views[7], (ImageView) views[8], (LinearLayout) views[9], (EditText) views[10], (MaterialCardView) views[11], (Spinner) views[12], (MaterialCardView) views[13], (ProgressBar) views[14], (EditText) views[15], (MaterialCardView) views[16], (TextView) views[17], (EditText) views[18], (MaterialCardView) views[19], (TextView) views[20], (EditText) views[21], (MaterialCardView) views[22], (EditText) views[23], (MaterialCardView) views[24], (EditText) views[25], (MaterialCardView) views[26], (TextView) views[27], (EditText) views[28], (MaterialCardView) views[29], (LinearLayout) views[30], (EditText) views[31], (MaterialCardView) views[32], (SagePayWebView) views[33], (ScrollView) views[34], (EditText) views[35], (MaterialCardView) views[36], (EditText) views[37], (MaterialCardView) views[38], (TextView) views[39], (CardAutoCompleteTextView) views[40], (MaterialCardView) views[41], (View) views[42]);
    }
}
