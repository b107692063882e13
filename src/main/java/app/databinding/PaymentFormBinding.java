package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.SagePayWebView;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds references for a long form made mostly of EditText and MaterialCardView pairs; every field
 * is final and set once in the constructor.
 */
public final class PaymentFormBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView headerCard;

  public final EditText nameInput;

  public final MaterialCardView nameCard;

  public final TextView addressLabel;

  public final Button lookupButton;

  public final ImageView flagIcon;

  public final EditText postcodeInput;

  public final MaterialCardView postcodeCard;

  public final Spinner countrySpinner;

  public final MaterialCardView countryCard;

  public final ProgressBar loadingProgress;

  public final EditText cityInput;

  public final MaterialCardView cityCard;

  public final TextView cityLabel;

  public final EditText countyInput;

  public final MaterialCardView countyCard;

  public final TextView countyLabel;

  public final EditText mobileInput;

  public final MaterialCardView mobileCard;

  public final EditText notesInput;

  public final MaterialCardView notesCard;

  public final EditText referenceInput;

  public final MaterialCardView referenceCard;

  public final TextView paymentLabel;

  public final EditText cardNumberInput;

  public final MaterialCardView cardNumberCard;

  public final LinearLayout cardDetailsRow;

  public final EditText expiryInput;

  public final MaterialCardView expiryCard;

  public final SagePayWebView paymentWebView;

  public final EditText cvvInput;

  public final MaterialCardView cvvCard;

  public final EditText billingInput;

  public final MaterialCardView billingCard;

  public final TextView billingLabel;

  public final CardAutoCompleteTextView searchInput;

  public final MaterialCardView searchCard;

  public final View footerDivider;

  /**
   * Arguments are positional. Most inputs come as an EditText followed by its MaterialCardView,
   * and with eleven EditText and fifteen MaterialCardView arguments a shifted pair still compiles,
   * so keep the order exactly. lookupLabel sits between lookupButton and flagIcon, and scrollView
   * between paymentWebView and cvvInput. footerDivider is typed View, so any view fits it.
   */
  public PaymentFormBinding(
      RelativeLayout root,
      MaterialCardView headerCard,
      LinearLayout headerLayout,
      MaterialCardView formCard,
      EditText nameInput,
      MaterialCardView nameCard,
      TextView addressLabel,
      Button lookupButton,
      TextView lookupLabel,
      ImageView flagIcon,
      LinearLayout postcodeRow,
      EditText postcodeInput,
      MaterialCardView postcodeCard,
      Spinner countrySpinner,
      MaterialCardView countryCard,
      ProgressBar loadingProgress,
      EditText cityInput,
      MaterialCardView cityCard,
      TextView cityLabel,
      EditText countyInput,
      MaterialCardView countyCard,
      TextView countyLabel,
      EditText mobileInput,
      MaterialCardView mobileCard,
      EditText notesInput,
      MaterialCardView notesCard,
      EditText referenceInput,
      MaterialCardView referenceCard,
      TextView paymentLabel,
      EditText cardNumberInput,
      MaterialCardView cardNumberCard,
      LinearLayout cardDetailsRow,
      EditText expiryInput,
      MaterialCardView expiryCard,
      SagePayWebView paymentWebView,
      ScrollView scrollView,
      EditText cvvInput,
      MaterialCardView cvvCard,
      EditText billingInput,
      MaterialCardView billingCard,
      TextView billingLabel,
      CardAutoCompleteTextView searchInput,
      MaterialCardView searchCard,
      View footerDivider) {
    // Values are stored without null checks; a null argument surfaces only when the field is used.
    this.root = root;
    this.headerCard = headerCard;
    this.nameInput = nameInput;
    this.nameCard = nameCard;
    this.addressLabel = addressLabel;
    this.lookupButton = lookupButton;
    this.flagIcon = flagIcon;
    this.postcodeInput = postcodeInput;
    this.postcodeCard = postcodeCard;
    this.countrySpinner = countrySpinner;
    this.countryCard = countryCard;
    this.loadingProgress = loadingProgress;
    this.cityInput = cityInput;
    this.cityCard = cityCard;
    this.cityLabel = cityLabel;
    this.countyInput = countyInput;
    this.countyCard = countyCard;
    this.countyLabel = countyLabel;
    this.mobileInput = mobileInput;
    this.mobileCard = mobileCard;
    this.notesInput = notesInput;
    this.notesCard = notesCard;
    this.referenceInput = referenceInput;
    this.referenceCard = referenceCard;
    this.paymentLabel = paymentLabel;
    this.cardNumberInput = cardNumberInput;
    this.cardNumberCard = cardNumberCard;
    this.cardDetailsRow = cardDetailsRow;
    this.expiryInput = expiryInput;
    this.expiryCard = expiryCard;
    this.paymentWebView = paymentWebView;
    this.cvvInput = cvvInput;
    this.cvvCard = cvvCard;
    this.billingInput = billingInput;
    this.billingCard = billingCard;
    this.billingLabel = billingLabel;
    this.searchInput = searchInput;
    this.searchCard = searchCard;
    this.footerDivider = footerDivider;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
