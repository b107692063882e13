package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class CardInputBinding
        implements ViewBinding {
  public final ConstraintLayout root;

  public final MaterialCardView cardView;

  public final IconicsTextView iconText;

  public final CardViewEditText nameInput;

  public final CardViewEditText emailInput;

  /**
   * nameInput and emailInput are both CardViewEditText, so passing them in reverse compiles and
   * silently swaps the fields.
   */
  public CardInputBinding(
      ConstraintLayout root,
      MaterialCardView cardView,
      IconicsTextView iconText,
      CardViewEditText nameInput,
      CardViewEditText emailInput,
      TextView hintText) {
    this.root = root;
    this.cardView = cardView;
    this.iconText = iconText;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
