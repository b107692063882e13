package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class BookingFormBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView pickupCard;

  public final MaterialCardView destinationCard;

  public final Spinner vehicleSpinner;

  public final IconicsTextView iconText;

  public final ProgressBar progress;

  public final TextView statusText;

  public final EditText notesEdit;

  public final CardViewEditText fareInput;

  /**
   * pickupCard and destinationCard share a type, as do statusText and footerText, so a swap in the
   * argument list still compiles. Arguments are stored as given, without null checks.
   */
  public BookingFormBinding(
      RelativeLayout root,
      MaterialCardView pickupCard,
      MaterialCardView destinationCard,
      Spinner vehicleSpinner,
      IconicsTextView iconText,
      ProgressBar progress,
      TextView statusText,
      EditText notesEdit,
      CardViewEditText fareInput,
      TextView footerText) {
    this.root = root;
    this.pickupCard = pickupCard;
    this.destinationCard = destinationCard;
    this.vehicleSpinner = vehicleSpinner;
    this.iconText = iconText;
    this.progress = progress;
    this.statusText = statusText;
    this.notesEdit = notesEdit;
    this.fareInput = fareInput;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
